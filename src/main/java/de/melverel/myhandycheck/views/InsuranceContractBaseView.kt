/*
 * A frame that inflates a fixed base layout and redirects every other child added to it, such as
 * children declared inside it in XML, into an inner LinearLayout.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import de.melverel.myhandycheck.R

class InsuranceContractBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutContainer: LinearLayout

    init {
        val node = LayoutInflater.from(context).inflate(R.layout.activity_insurance_contract_base, this).findViewById<View>(R.id.insurance_layout_container) as LinearLayout
        layoutContainer = node
    }

    // Only the inflated root view is added directly; all other children go into the inner container
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // During the inflate in init, layoutContainer is not yet assigned. The base layout's top
        // view therefore must carry the id root_view so that it goes to the frame itself rather
        // than to the unassigned container.
        if (child != null && child.getId() == R.id.root_view) {
            super.addView(child, index, params)
        } else {
            layoutContainer.addView(child, index, params)
        }
    }
}
