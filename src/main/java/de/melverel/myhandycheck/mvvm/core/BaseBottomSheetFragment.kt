/*
 * Bottom-sheet base that pairs a ViewModel class with a data-binding layout. onCreateView inflates
 * layoutRes into the binding, fetches the ViewModel, and only then calls the subclass init(), so
 * both are ready inside it. The binding lives only between onCreateView and onDestroyView, and
 * binding returns null outside that window.
 */
package de.melverel.myhandycheck.mvvm.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetFragment<VM : BaseViewModel, DB : ViewDataBinding>(private val mViewModelClass: Class<VM>) : BottomSheetDialogFragment() {
    private var _binding: DB? = null
    /**
     * Assigned in init(inflater, container); reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    val binding: DB?
        get() {
            return _binding
        }

    @get:LayoutRes
    abstract val layoutRes: Int

    private val viewM: VM
        get() {
            // Scoped to this fragment, so repeated reads return the same stored instance.
            val vm = ViewModelProviders.of(this).get(mViewModelClass)
            return vm
        }

    fun init(inflater: LayoutInflater, container: ViewGroup?) {
        _binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        viewModel = viewM
    }

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        init(inflater, container)
        super.onCreateView(inflater, container, savedInstanceState)
        init()
        // Falls back to an empty View if inflation produced no binding.
        return _binding?.let {
            _binding?.root
                    ?: View(activity)
        } ?: View(activity)
    }

    open val title: Int
        @IdRes
        get() = -1

    /**
     * Clearing the binding keeps the fragment from holding the old view tree after it is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
