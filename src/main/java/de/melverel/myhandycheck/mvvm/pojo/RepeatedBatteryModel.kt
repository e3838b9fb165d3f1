/*
 * Groups an average temperature, a total time and a depletion count.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class RepeatedBatteryModel(
    var averageTemperature: Double,
    var totalTime: Int,
    var depletionCount: Int
)
