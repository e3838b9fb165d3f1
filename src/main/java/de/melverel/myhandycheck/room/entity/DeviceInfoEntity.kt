/*
 * Room row describing a device model, built from a network ModelInfo through the secondary
 * constructor. getColorList turns the comma-separated colors into dropdown entries.
 */
package de.melverel.myhandycheck.room.entity

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.net.response.ModelInfo

@Entity(tableName = "device_info")
data class DeviceInfoEntity(

    @PrimaryKey val id: Int,

    val name: String?,

    val depletionTime: Int?,

    val image: String?,

    val imageBack: String?,

    val imageFront: String?,

    val colors: String?
) {

    fun getColorListVisible(): Boolean = true

    /**
     * Example: colors " red, ,blue" gives [hint, red, blue]. Null colors, or colors with only
     * blank entries, fall back to the default_colors array.
     */
    fun getColorList(context: Context): List<String> {
        val colorList = mutableListOf<String>()

        colors
            ?.split(",")
            ?.map {
                it.trim()
            }
            ?.filter {
                it.isNotBlank()
            }
            ?.apply {
                colorList.addAll(this)
            }

        if (colorList.isEmpty()) {
            colorList.addAll(context.resources.getStringArray(R.array.default_colors))
        }
        // The hint is inserted at index 0 after the fallback, so the first entry is always the
        // hint.
        context.getString(R.string.dropdown_hint).apply {
            colorList.add(0, this)
        }
        return colorList
    }

    constructor(model: ModelInfo) : this(
        model.id,
        model.name,
        model.depletionTime,
        model.image,
        model.imageBack,
        model.imageFront,
        model.colors
    )
}
