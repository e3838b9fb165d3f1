package de.melverel.myhandycheck.utils

import androidx.lifecycle.MediatorLiveData

/**
 * Extend class of mediator live data object that enabels us to pass a custom callback to be invoked
 * everytime the value is changed
 */
class CustomMediatorLiveData<T>(val callback: ((t: T?) -> Unit)) : MediatorLiveData<T>() {
    /**
     * The callback runs on every setValue, before the super call stores the value.
     */
    override fun setValue(value: T) {
        callback(value)
        super.setValue(value)
    }
}
