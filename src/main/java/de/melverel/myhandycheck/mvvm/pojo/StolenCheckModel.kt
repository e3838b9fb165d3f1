/*
 * Observable state for a stolen-phone check, where the integer status picks the header, detail,
 * image, button and loading values read by data binding. Setting status or serial calls
 * notifyChange, so every bindable getter is read again. Status 2 selects the ok resources and 3
 * the error ones.
 */
package de.melverel.myhandycheck.mvvm.pojo

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.melverel.myhandycheck.R

data class StolenCheckModel(
    var _status: Int=0,
    var _serial:String="",
    var isAuto:Boolean = false): BaseObservable(){

    var status: Int
        @Bindable get() = _status
        set(value) {
            _status = value
            // notifyChange refreshes all bindings, which is needed because every derived getter
            // reads _status.
            notifyChange()
        }

    var serial: String
        @Bindable get() = _serial
        set(value) {
            _serial = value
            notifyChange()
        }

    val buttonEnabled: Boolean
        /**
         * Example: status 0 with an empty serial gives false; typing one character enables the
         * button.
         */
        @Bindable get() = _status > 0 || _serial.length > 0

    val buttonText: Int
        @Bindable get() = if (_status == 0) R.string.stolen_check_start
        else R.string.stolen_check_home_button

    val detail: Int
        @Bindable get() = when(_status){
            2 -> R.string.stolen_check_ok_detail
            3 -> R.string.stolen_check_error_detail
            else -> R.string.stolen_check_enter_serial
        }

    val header: Int
        @Bindable get() = when(_status){
            2 -> R.string.stolen_check_ok
            3 -> R.string.stolen_check_error
            else -> R.string.stolen_check_header
        }

    val image: Int
        /**
         * Statuses 0 and 1 also give the error drawable, but isImageVisible hides the image below
         * 2.
         */
        @Bindable get() = if(_status == 2){
            R.drawable.ic_stolen_ok
        }
        else{
            R.drawable.ic_stolen_error
        }


    val isAutomaticVisible: Boolean
        @Bindable get() = isAuto

    val isImageVisible: Boolean
        @Bindable get() = _status > 1

    val isLoading: Boolean
        @Bindable get() = _status == 1 // 1 is loading state

    val isSettingsVisible: Boolean
        @Bindable get() = !isAuto

}
