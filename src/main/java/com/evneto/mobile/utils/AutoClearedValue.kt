package com.evneto.mobile.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view binding that is made from the fragment's view on first read and dropped when that view is
 * destroyed, so the fragment holds no view after onDestroyView.
 */
class AutoClearedValue<T : ViewBinding>(private val bind: (View) -> T) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        return bind(thisRef.requireView()).also { binding = it }
    }
}

fun <T : ViewBinding> Fragment.autoCleared(bind: (View) -> T) = AutoClearedValue(bind)
