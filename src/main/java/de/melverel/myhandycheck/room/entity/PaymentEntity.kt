/*
 * Holds a payout choice keyed by paidOption: 0 is wired transfer, 1 is PayPal, and -1 (the
 * default) means none is chosen. cleanUp, nextEnabled and radioSelected all branch on that value.
 */
package de.melverel.myhandycheck.room.entity

import de.melverel.myhandycheck.R

data class PaymentEntity(
    var accountHolder: String = "",
    var iban: String = "",
    var paypal: String = "",
    var paidOption: Int = -1,
    var isValidIBAN: Boolean = false,
    var id: Int = 0
) {
    /**
     * Clears the fields of the unchosen method; when nothing is chosen, nothing is cleared.
     */
    fun cleanUp() {
        if (isPaypalVisible()) {
            accountHolder = ""
            iban = ""
        } else if (isWiredTransferVisible()) {
            paypal = ""
        }
    }

    fun isPaypalVisible() = paidOption == 1

    fun isWiredTransferVisible() = paidOption == 0

    fun nextEnabled() = when (paidOption) {
        // isValidIBAN is only read here and is never computed from iban.
        0 -> accountHolder.isNotEmpty() && iban.isNotEmpty()
                && isValidIBAN
        1 -> {
            paypal.isNotEmpty()
        }
        else -> false
    }

    fun radioSelected() = when (paidOption) {
        0 -> R.id.wired_option
        1 -> R.id.paypal_option
        else -> -1
    }
}
