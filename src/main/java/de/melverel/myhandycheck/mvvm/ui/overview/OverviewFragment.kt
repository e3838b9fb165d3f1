/*
 * Shows the overview screen by inflating fragment_overview. Once its activity is created, it gets
 * an OverviewViewModel scoped to this fragment and keeps it in viewModel.
 */
package de.melverel.myhandycheck.mvvm.ui.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import de.melverel.myhandycheck.R

class OverviewFragment : Fragment() {

    companion object {
        fun newInstance() = OverviewFragment()
    }

    private lateinit var viewModel: OverviewViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders gives back the same instance for this fragment across configuration
        // changes, so state held there survives rotation.
        viewModel = ViewModelProviders.of(this).get(OverviewViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves the view detached, because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.fragment_overview, container, false)
    }

}
