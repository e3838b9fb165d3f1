/*
 * Holds eleven mutable answer fields: eight Int values and three Boolean flags.
 */
package de.melverel.myhandycheck.mvvm.pojo

/**
 * All Ints default to -1 and all Booleans to false.
 */
data class QuestionAnswerModel(
    var display: Int = -1,
    var housing: Int = -1,
    var edge: Int = -1,
    var waterDamage: Int = -1,
    var fakeParts: Int = -1,
    var simLock: Int = -1,
    var color: Int = -1,
    var warranty: Int = -1,
    var packaging: Boolean = false,
    var charger: Boolean = false,
    var headset: Boolean = false
)
