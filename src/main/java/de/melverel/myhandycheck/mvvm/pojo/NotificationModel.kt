/*
 * Notification payload read from JSON. Its screen id selects the channel id, the channel name and
 * the intent name.
 */
package de.melverel.myhandycheck.mvvm.pojo

import com.google.gson.annotations.SerializedName

data class NotificationModel(
    @SerializedName("title")
    var title: String,

    @SerializedName("long_description")
    var longDescription: String?,

    @SerializedName("message")
    var message: String,

    @SerializedName("screen_id")
    var screenId: Int
){
    /**
     * The channel id and name use the same mapping: 0 is main, 1 is offer, and anything else is
     * default.
     */
    val notificationChannelID: String
        get() = when (screenId) {
            0 -> "main_channel"
            1 -> "offer_channel"
            else -> "default_channel"
        }
    val notificationChannelName: String
        get() = when (screenId) {
            0 -> "Main Channel"
            1 -> "Offer Channel"
            else -> "Default Channel"

        }

    /**
     * Screen 2 gets an intent name but falls to the default channel. Screen 0 and unknown ids give
     * an empty string.
     */
    val intentName: String
        get() = when (screenId) {
            0 -> ""
            1 -> "notification_offer"
            2 -> "feedback"
            else -> ""
        }
}
