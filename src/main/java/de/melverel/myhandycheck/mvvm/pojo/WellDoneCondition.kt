/*
 * Groups a status, a display status and a score as mutable integers.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class WellDoneCondition(
    var status: Int,
    var displayStatus: Int,
    var score: Int
){
}
