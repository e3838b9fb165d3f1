/*
 * Pairs an integer title with an optional list of click strings that defaults to null.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class SellSubmitModel(
    var title: Int,
    var clicks: List<String>? = null
){
}
