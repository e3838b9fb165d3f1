/*
 * Pairs an image source with an optional analysis result and picks the status drawable shown for
 * it.
 */
package de.melverel.myhandycheck.mvvm.pojo

import de.melverel.diagnostics.pojo.Analysis
import de.melverel.myhandycheck.R

data class ImageModel(
    var src: String,
    var result: Analysis? = null){
    /**
     * With no result it gives the logo. An isSucceed of true gives the ok drawable. A false or
     * null isSucceed gives the problem drawable.
     */
    val resultDrawable: Int
        get() =
            if (result == null) R.drawable.logo_mhc else (if (result?.isSucceed == true) R.drawable.status_ok else R.drawable.status_problem)

    val isDrawableVisible: Boolean
        get() = result != null
}
