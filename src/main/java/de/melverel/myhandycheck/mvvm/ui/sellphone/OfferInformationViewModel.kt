/*
 * Holds the information item shown in one row, with the application context given by the adapter.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.Context

import androidx.databinding.ObservableField

import de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel

class OfferInformationViewModel(val context: Context) {


    val model = ObservableField<OfferInformationModel>()


}
