package de.melverel.myhandycheck.mvvm.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

/**
 * Fragment with a bound layout and a view model, in the form of BaseBottomSheetFragment: the
 * binding and the view model are ready when the subclass's init() runs.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding>(private val mViewModelClass: Class<VM>) : Fragment() {
    private var _binding: DB? = null
    lateinit var viewModel: VM
    val binding: DB?
        get() = _binding

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun init()

    /**
     * -1 means no title.
     */
    open fun getTitle(): Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        viewModel = ViewModelProviders.of(this).get(mViewModelClass)
        init()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returning false means the back press is not handled here.
     */
    open fun onBackPressed(): Boolean {
        return false
    }
}
