/*
 * Holds the camera types and the JPEG file name templates; each template has one %s slot, which
 * String.format with one argument fills.
 */
package de.melverel.diagnostics.core

object Camera {
    enum class Type {
        MAIN,
        SELFIE,
        FLASHLIGHT,
        ACCESSORIES
    }

    const val FILE_TEMPLATE_MAIN = "camera_back%s.jpg"
    const val FILE_TEMPLATE_SELFIE = "camera_front%s.jpg"
    const val FILE_TEMPLATE_FLASHLIGHT = "camera_flashlight%s.jpg"
    const val FILE_TEMPLATE_FLASHLIGHT_PREFIX = "camera_flashlight"
    const val FILE_TEMPLATE_ACCESSORIES = "accessories_%s.jpg"
}
