/*
 * Room row for a suggestion in table "suggestions", built from a network SuggestionModel, that can
 * format its price with a currency symbol.
 */
package de.melverel.myhandycheck.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.melverel.myhandycheck.net.response.SuggestionModel
import java.util.Currency

@Entity(tableName = "suggestions")
data class SuggestionEntity (
    @ColumnInfo(name = "price") var price: String,
    @ColumnInfo(name = "unit") var unit: String,
    @ColumnInfo(name = "testId") var testId: Int,
    @ColumnInfo(name = "buyer") var buyer: String,
    @ColumnInfo(name = "offertype") var offerType: Int,
    @ColumnInfo(name = "details") var details: String,
    @ColumnInfo(name = "link") var link: String,
    @ColumnInfo(name = "grade") var grade: Int,
    @ColumnInfo(name = "color") var color: String,
    @ColumnInfo(name = "selected", defaultValue = "0") var selected: Boolean = false,
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) var id: Int = 0
) {
    /**
     * Missing strings become "" and missing ints become -1. An explicit offerType wins over the
     * model's, and selected is true only when a grade is passed.
     */
    constructor(model: SuggestionModel, testId: Int? = null, grade: Int? = null, offerType: Int? = null) : this(
        model.price?.price ?: "", model.price?.unit ?: "", testId ?: -1, model.company ?: "", offerType
            ?: model.offerType ?: -1, model.details ?: "", model.link ?: "", grade ?: -1, model.color
            ?: "", grade != null
    )

    /**
     * Reads unit as an ISO currency code and falls back to the raw unit text if the lookup throws.
     */
    private val unitSymbol get() = try { Currency.getInstance(unit).symbol } catch (e: Exception) { unit }

    /**
     * A comma becomes a decimal point and the value is truncated, e.g. "12,99" → 12.99 → 12,
     * followed by a space and the symbol.
     */
    val priceString get() = "%d %s".format(price.replace(",", ".").toDouble().toInt(), unitSymbol)
}
