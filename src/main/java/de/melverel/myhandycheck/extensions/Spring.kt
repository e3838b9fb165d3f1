/*
 * Gives each view one reusable SpringAnimation per animated property. The animation is cached in
 * the view's tags, keyed by a resource ID chosen for that property. Each call updates the damping
 * and stiffness of the cached spring, and sets a start value only when one is given.
 */
package de.melverel.myhandycheck.extensions

import android.view.View
import de.melverel.myhandycheck.R
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

//---------------------------------------
// Spring extension functions
//---------------------------------------
fun View.spring(
    property: DynamicAnimation.ViewProperty,
    stiffness: Float = STIFFNESS_DEFAULT,
    dampingRatio: Float = 1f,
    startValue: Float? = null
): SpringAnimation {

    // Properties not listed in getKey throw here, before any tag is read.
    val id = getKey(property)
    // A cached animation is returned again, so repeated calls for the same property drive one
    // animation instead of starting competing ones.
    val springAnim = getTag(id) as? SpringAnimation
        ?: SpringAnimation(this, property).also { setTag(id, it) }

    // The existing SpringForce is kept when there is one, so its final position survives across
    // calls.
    val spring = springAnim.spring ?: SpringForce()
    spring.dampingRatio = dampingRatio
    spring.stiffness = stiffness
    springAnim.spring = spring

    // Without a start value, the animation starts from the property's current value.
    if (startValue != null) {
        springAnim.setStartValue(startValue)
    }
    return springAnim
}

private fun getKey(property: DynamicAnimation.ViewProperty) = when (property) {
    DynamicAnimation.TRANSLATION_X -> R.id.translation_x
    DynamicAnimation.TRANSLATION_Y -> R.id.translation_y
    DynamicAnimation.TRANSLATION_Z -> R.id.translation_z
    DynamicAnimation.SCALE_X -> R.id.scale_x
    DynamicAnimation.SCALE_Y -> R.id.scale_y
    DynamicAnimation.ROTATION -> R.id.rotation
    DynamicAnimation.ROTATION_X -> R.id.rotation_x
    DynamicAnimation.ROTATION_Y -> R.id.rotation_y
    DynamicAnimation.X -> R.id.x
    DynamicAnimation.Y -> R.id.y
    DynamicAnimation.Z -> R.id.z
    DynamicAnimation.ALPHA -> R.id.alpha
    DynamicAnimation.SCROLL_X -> R.id.scroll_x
    DynamicAnimation.SCROLL_Y -> R.id.scroll_y
    else -> throw IllegalAccessException("Unknown ViewProperty: $property")
}

const val STIFFNESS_MEDIUM_HIGH: Float = 5000f
const val STIFFNESS_DEFAULT: Float = 500f
const val STIFFNESS_VERY_VERY_LOW: Float = 25f
