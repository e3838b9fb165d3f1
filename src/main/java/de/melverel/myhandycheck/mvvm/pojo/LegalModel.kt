/*
 * Mutable pair of Int title and Int image values.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class LegalModel (
    var title: Int,
    var image: Int
)
