/*
 * Screen resource ids with an optional token that controls publishing.
 */
package de.melverel.myhandycheck.mvvm.pojo

data class EbayScreenModel(
    val header: Int,
    val image: Int,
    val button: Int,
    val token: String? = null
)  {
    /**
     * Returns false when the token is null, empty or only whitespace.
     */
    fun shouldPublish(): Boolean {
        return !token.isNullOrBlank()
    }
}
