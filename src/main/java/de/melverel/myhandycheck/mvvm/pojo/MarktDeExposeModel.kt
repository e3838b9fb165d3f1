/*
 * Holds the fields of a listing form as LiveData and derives observable flags and display text
 * from them. Each getter builds a new MediatorLiveData that recomputes its value whenever one of
 * the fields it watches changes. Callers should therefore call a getter once and keep observing
 * what it returns. Price handling runs both ways: the mediator from getPriceString writes typed
 * text back into price, and fromUser stops that write from being echoed back into the text.
 */
package de.melverel.myhandycheck.mvvm.pojo

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.melverel.myhandycheck.utils.CustomMediatorLiveData

/**
 * Text fields start empty, priceType starts as "exact" and both checkboxes start unchecked, so
 * both publish flags start out false.
 */
data class MarktDeExposeModel(
    val email: MutableLiveData<String> = MutableLiveData(""),
    val zipCode: MutableLiveData<String> = MutableLiveData(""),
    val city: MutableLiveData<String> = MutableLiveData(""),
    val price: MutableLiveData<String> = MutableLiveData(""),
    val priceType: MutableLiveData<String> = MutableLiveData("exact"),
    val phone: MutableLiveData<String> = MutableLiveData(""),
    val privacyPolicy: MutableLiveData<Boolean> = MutableLiveData(false),
    val termsCondition: MutableLiveData<Boolean> = MutableLiveData(false)
) {

    /**
     * Watches only email, zip code and city, because ebayPublishStatus reads no other field. The
     * false start value holds until a source delivers its current value, which happens once the
     * mediator has an active observer.
     */
    fun isEbayPublishEnabled(): MediatorLiveData<Boolean> {
        val enabled = MediatorLiveData<Boolean>().apply {
            value = false
        }
        enabled.apply {
            addSource(this@MarktDeExposeModel.email) {
                value = this@MarktDeExposeModel.ebayPublishStatus
            }
            addSource(this@MarktDeExposeModel.zipCode) {
                value = this@MarktDeExposeModel.ebayPublishStatus
            }
            addSource(this@MarktDeExposeModel.city) {
                value = this@MarktDeExposeModel.ebayPublishStatus
            }
        }
        return enabled
    }

    /**
     * All eight fields are sources, so editing any of them, including a checkbox or the price
     * type, reruns publishStatus.
     */
    fun isMarktDePublishEnabled(): MediatorLiveData<Boolean> {
        val enabled = MediatorLiveData<Boolean>().apply {
            value = false
        }
        enabled.apply {
            addSource(this@MarktDeExposeModel.email) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.zipCode) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.city) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.price) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.priceType) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.phone) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.privacyPolicy) {
                value = this@MarktDeExposeModel.publishStatus
            }
            addSource(this@MarktDeExposeModel.termsCondition) {
                value = this@MarktDeExposeModel.publishStatus
            }
        }
        return enabled
    }

    val ebayPublishStatus: Boolean
        get() = !this.email.value.isNullOrBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(
            this.email.value ?: ""
        ).matches() &&
                !this.zipCode.value.isNullOrBlank() &&
                !this.city.value.isNullOrBlank()

    /**
     * Adds to the eBay rule: both checkboxes must be true, not null, and checkPrice must pass.
     */
    private val publishStatus: Boolean
        get() = !this.email.value.isNullOrBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(
            this.email.value ?: ""
        ).matches() &&
                !this.zipCode.value.isNullOrBlank() &&
                this.privacyPolicy.value == true &&
                this.termsCondition.value == true &&
                this.checkPrice() &&
                !this.city.value.isNullOrBlank()

    /**
     * Hides the price for "exchange", "bestoffer" and "gift". Any other type, including null,
     * shows it.
     */
    fun isPriceVisible(): MediatorLiveData<Boolean> {
        return MediatorLiveData<Boolean>().apply {
            value = true
            addSource(this@MarktDeExposeModel.priceType) {
                value = (it != "exchange" && it != "bestoffer" && it != "gift")
            }
        }
    }

    /**
     * The three priceless types pass with no price. Any other type needs non-blank price text, so
     * "exact" with "" fails. A null priceType also fails, because the else branch requires a
     * non-blank type.
     */
    private fun checkPrice(): Boolean {
        return when (this.priceType.value) {
            "exchange" -> true
            "bestoffer" -> true
            "gift" -> true
            else -> !this.price.value.isNullOrBlank() && !this.priceType.value.isNullOrBlank()
        }
    }

    // Set when the user typed the price, so the resulting change of `price` is not echoed back
    var fromUser = false

    /**
     * Gives the same answer as isPriceVisible but reads the current value at once. A null type
     * counts as priced.
     */
    fun priceStatus(): Boolean =
        (this.priceType.value != "exchange" && this.priceType.value != "bestoffer" && this.priceType.value != "gift")

    /**
     * The callback marks the change as coming from the user. It copies the text into price unless
     * the text is blank or "0,00", so the gift placeholder is never stored as a price.
     */
    fun getPriceString(): CustomMediatorLiveData<String> {
        val priceString =
            CustomMediatorLiveData<String>(callback = { priceString: String? ->
                fromUser = true
                if (!priceString.isNullOrBlank() && priceString != "0,00") {
                    this.price.value = priceString
                }

            }).apply {
                // Shows the stored price for priced types, "0,00" for "gift", and an empty string
                // for "exchange" or "bestoffer". The same choice is repeated in both sources
                // below.
                setValue(if (priceStatus()) {
                    this@MarktDeExposeModel.price.value ?: ""
                } else if (priceType.value == "gift") {
                    "0,00"
                } else {
                    ""
                })
            }
        priceString.apply {
            // Switching the type refreshes the text at once. For example, "exact" with price
            // "12,50" shows "12,50", and switching to "gift" shows "0,00".
            addSource(this@MarktDeExposeModel.priceType) {
                setValue(if (priceStatus()) {
                    this@MarktDeExposeModel.price.value ?: ""
                } else if (priceType.value == "gift") {
                    "0,00"
                } else {
                    ""
                })
            }
            // A price change caused by the callback is skipped so the user's text stays as typed,
            // and the flag is cleared for the next change. Price changes from elsewhere rewrite
            // the text.
            addSource(this@MarktDeExposeModel.price) {
                if (!fromUser) {
                    setValue(if (priceStatus()) {
                        this@MarktDeExposeModel.price.value ?: ""
                    } else if (priceType.value == "gift") {
                        "0,00"
                    } else {
                        ""
                    })
                } else {
                    fromUser = false
                }
            }
        }
        return priceString
    }

    /**
     * Both sources use the same rule, so the result is current whichever field changes. Zip
     * "10115" and city "Berlin" give "10115 - Berlin", and if either is blank the result is "".
     */
    fun getCityString(): MediatorLiveData<String> {
        return MediatorLiveData<String>().apply {
            value = ""
            addSource(this@MarktDeExposeModel.city) {
                value = if (!this@MarktDeExposeModel.city.value.isNullOrBlank() && !this@MarktDeExposeModel.zipCode.value.isNullOrBlank())
                    String.format(
                        "%s - %s",
                        this@MarktDeExposeModel.zipCode.value,
                        this@MarktDeExposeModel.city.value
                    )
                else
                    ""
            }
            addSource(this@MarktDeExposeModel.zipCode) {
                value = if (!this@MarktDeExposeModel.city.value.isNullOrBlank() && !this@MarktDeExposeModel.zipCode.value.isNullOrBlank())
                    String.format(
                        "%s - %s",
                        this@MarktDeExposeModel.zipCode.value,
                        this@MarktDeExposeModel.city.value
                    )
                else
                    ""
            }
        }
    }

}
