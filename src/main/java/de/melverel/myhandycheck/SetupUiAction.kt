/*
 * Fills the "well done" sell screen of MainActivity for the latest completed test. The work runs
 * in a GlobalScope coroutine on the IO dispatcher, and the returned Job lets the caller follow it.
 * Device info and the test come from the Room database. A price suggestion stored with the test is
 * used first. Otherwise one is fetched from the API when online and stored. Error and warning
 * counts plus the classification go into a WellDoneModel, which is then written to the views on
 * the UI thread. If there is no completed test, nothing is changed.
 */
package de.melverel.myhandycheck

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.myhandycheck.mvvm.pojo.WellDoneModel
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class SetupUiAction(private val activity: MainActivity) : () -> Job {
	override fun invoke(): Job {
		return GlobalScope.launch(Dispatchers.IO) { 
			val device = activity.appDatabase.deviceInfoDao().getDeviceInfoSync()
			val latestCompletedTestSync = activity.appDatabase.testDao().getLatestCompletedTestSync()
			if(latestCompletedTestSync == null){
				return@launch 
			}
			// Only the first stored suggestion is used.
			val priceSuggestionEntity = if(!latestCompletedTestSync.priceSuggestion.isNullOrEmpty()) {
				latestCompletedTestSync.priceSuggestion?.firstOrNull()
			} else {
				try {
					//1. API abfragen
					if(NetworkUtils.isOnline(activity)) {
						// A failed request becomes null, which counts as "no suggestion" without
						// leaving the outer block.
						val priceSuggestionResponse = try {
							activity.api.getPriceSuggestion(
								activity.token, latestCompletedTestSync.test?.link ?: ""
							)
						} catch (error: Exception) {
							Timber.e(error)
							null
						}
						if(priceSuggestionResponse?.result == "ok") {
							// The entry expires seven days from now. The price "199,99" becomes
							// "199.99", then 199.99, and is truncated to "199". A value such as
							// "1.234,56" fails to parse and ends in the outer catch.
							val priceSuggestionEntity = PriceSuggestionEntity(
								latestCompletedTestSync.test?._id ?: -1,
								Calendar.getInstance().apply { this.add(Calendar.DAY_OF_MONTH, 7) }.time,
								priceSuggestionResponse.price?.replace(",", ".")?.toDouble()?.toInt()
									?.toString() ?: "",
								priceSuggestionResponse.unit ?: ""
							)
							activity.appDatabase.priceSuggestionDao()
								.insert(priceSuggestionEntity)
							priceSuggestionEntity
						} else {
							null
						}
					} else {
						null
					}
				} catch(e: Exception) {
					// A parse or insert failure only drops the price; the screen is still filled
					// with an empty price and unit.
					null
				}
			}
			val classification = activity.getClassification(latestCompletedTestSync)
			// Error code 6 counts as an error and 1 as a warning. Results whose idaId is in
			// questionsList are left out, and missing results give 0.
			val errorsCount = latestCompletedTestSync.testResults?.count { 
				it.errorCode == 6 && !(activity as MainActivity).questionsList.contains(it.idaId) 
			}
				?: 0
			val warningsCount = latestCompletedTestSync.testResults?.count { 
				it.errorCode == 1 && !(activity as MainActivity).questionsList.contains(it.idaId) 
			}
				?: 0
			val model = WellDoneModel(
				activity.getDeviceName(device), activity.getCondition(classification.displayStatus), errorsCount,
				activity.getImage(classification.status), activity.getSummary(classification.status),
				classification.status, warningsCount, priceSuggestionEntity?.price ?: "",
				priceSuggestionEntity?.unit ?: ""
			)
			// Views may only be changed on the main thread, so the model is built here and then
			// posted.
			activity.runOnUiThread { 
				activity.findViewById<TextView>(R.id.sell_title).text = model.getHeader(activity)
				activity.findViewById<TextView>(R.id.sell_price).text = model.getPriceString()
				activity.findViewById<TextView>(R.id.sell_summary).text = model.summary
				activity.findViewById<ImageView>(R.id.image).setImageResource(model.image)
				// Only status 4 swaps the sell container for the image container; other statuses
				// leave visibility unchanged.
				if(model.overalStatus == 4) {
					(activity).findViewById<View>(R.id.sell_container).visibility = View.GONE
					(activity).findViewById<View>(R.id.image_container).visibility = View.VISIBLE
				}
			}
		}
	} 
}
