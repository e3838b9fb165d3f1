/*
 * Lists the six marketplace screen states that MarketplaceViewStatus checks against.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

enum class MarketplaceViewType {
    LOADING, NO_DATA, DATA, DATA_SECOND, DOWNLOADING, ERROR
}
