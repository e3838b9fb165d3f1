package de.melverel.myhandycheck.utils

import android.content.Context
import de.melverel.myhandycheck.R
import java.util.Date

class TimeHelper(val context: Context) {

    /**
     * Calculates the time left from now until the due date
     *
     * @param dueDate the due date
     * @return duration string (days, hours, minutes)
     */
    fun calculate(dueDate: Date): String {
        val currentDate = Date()
        // This is negative for a past due date, and truncating division then makes every part zero
        // or negative.
        val diff = dueDate.time - currentDate.time

        val millis: Long = 1000
        val seconds: Long = 60
        val minutes: Long = 60
        val hours: Long = 24

        val milliSecondsPerMinute = seconds * millis
        val milliSecondsPerHour = minutes * milliSecondsPerMinute
        val milliSecondsPerDay = hours * milliSecondsPerHour

        val daysLeft: Long = diff / milliSecondsPerDay
        val hoursLeft: Long = (diff % milliSecondsPerDay) / milliSecondsPerHour
        // Seconds are dropped: 90,061,000 ms gives 1 day, 1 hour, 1 minute.
        val minutesLeft: Long = ((diff % milliSecondsPerDay) % milliSecondsPerHour) / milliSecondsPerMinute

        // date_difference must accept three numbers in the order days, hours, minutes.
        val difference = context.getString(R.string.date_difference, daysLeft, hoursLeft, minutesLeft)

        return difference
    }
}
