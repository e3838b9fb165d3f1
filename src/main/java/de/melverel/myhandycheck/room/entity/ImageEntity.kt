/*
 * Ties an image source and context to testId; fileId starts null and idaTestId starts at -1.
 */
package de.melverel.myhandycheck.room.entity

data class ImageEntity(
    var testId: Long,
    var imageSrc: String,
    var imageContext: String,
    var fileId: String? = null,
    var status: Int = 0,
    var idaTestId: Long = -1,
    var id: Long = 0L
)
