/*
 * One rating option with its drawable, Rate level and mutable selection flag.
 */
package de.melverel.library.feedback.pojo

import de.melverel.library.feedback.core.Rate

data class SmileModel(
    val header: Int,
    val image: Int,
    val rate: Rate,
    var isSelected: Boolean = false
)
