package de.melverel.myhandycheck.extensions

import android.view.View
import de.melverel.myhandycheck.R
import f.m.a.b
import f.m.a.d
import f.m.a.e_2

//---------------------------------------
// Spring extension functions
//---------------------------------------
fun View.spring(
    property: b.r_2,
    stiffness: Float = STIFFNESS_DEFAULT,
    dampingRatio: Float = 1f,
    startValue: Float? = null
): d {

    // One animation per view and property is stored as a view tag, so repeated calls reconfigure
    // it instead of creating another.
    val id = getKey(property)
    val springAnim = getTag(id) as? d
        ?: d(this, property).also { setTag(id, it) }

    val spring = springAnim.n() ?: e_2()
    spring.d(dampingRatio)
    spring.f(stiffness)
    springAnim.q(spring)

    if (startValue != null) {
        springAnim.i(startValue)
    }
    return springAnim
}

/**
 * Only these properties have tag keys; any other property throws IllegalAccessException.
 */
private fun getKey(property: b.r_2) = when (property) {
    b.m -> R.id.translation_x
    b.n -> R.id.translation_y
    b.o -> R.id.translation_z
    b.p -> R.id.scale_x
    b.q -> R.id.scale_y
    b.r -> R.id.rotation
    b.s -> R.id.rotation_x
    b.t_2 -> R.id.rotation_y
    b.u -> R.id.x
    b.v -> R.id.y
    b.w -> R.id.z
    b.x -> R.id.alpha
    b.y -> R.id.scroll_x
    b.z -> R.id.scroll_y
    else -> throw IllegalAccessException("Unknown ViewProperty: $property")
}

const val STIFFNESS_MEDIUM_HIGH: Float = 5000f
const val STIFFNESS_DEFAULT: Float = 500f
const val STIFFNESS_VERY_VERY_LOW: Float = 25f
