/*
 * Choices for which horizontal drags SwipeDirectionViewPager lets through.
 */
package de.melverel.myhandycheck.views

enum class SwipeDirection {
    ALL,
    LEFT,
    RIGHT,
    NONE
}
