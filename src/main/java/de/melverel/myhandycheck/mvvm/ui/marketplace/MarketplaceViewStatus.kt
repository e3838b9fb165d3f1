/*
 * Wraps one MarketplaceViewType and exposes a boolean check per state for callers to test.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

data class MarketplaceViewStatus(
    val viewType: MarketplaceViewType
) {
    /**
     * True for DATA, DATA_SECOND and NO_DATA only; loading, downloading and error states get no
     * toolbar.
     */
    fun withToolbar() = isData() || isNoData() || isDataSecond()
    fun isLoading() = viewType == MarketplaceViewType.LOADING
    fun isData() = viewType == MarketplaceViewType.DATA
    fun isDataSecond() = viewType == MarketplaceViewType.DATA_SECOND
    fun isNoData() = viewType == MarketplaceViewType.NO_DATA
    fun isDownloading() = viewType == MarketplaceViewType.DOWNLOADING
    fun isError() = viewType == MarketplaceViewType.ERROR
}
