/*
 * Exposes a single app-wide LiveData that says whether a cellular or Wi-Fi network is reachable.
 * Call init first: it sets the ConnectivityManager and the network request, and onActive fails if
 * they are still unset. When the first observer becomes active, the callback is registered; when
 * the last one leaves, it is unregistered. The callback posts true when a network is available and
 * false when none is. After a loss it waits two seconds and posts false only if there is still no
 * active network.
 */
package com.evneto.mobile.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData

@SuppressLint("MissingPermission")
object NetworkLiveData : LiveData<Boolean>() {
    /**
     * Cached last reported state; stays false until onAvailable runs, so isNetworkConnected
     * returns false before any callback.
     */
    private var isConnected: Boolean = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            isConnected = true
            postValue(isConnected)
        }

        override fun onUnavailable() {
            super.onUnavailable()
            isConnected = false
            postValue(isConnected)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Waiting 2000 ms means a handover, such as Wi-Fi to cellular, leaves activeNetwork
            // non-null and so never posts a brief false.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // only report disconnected if no network became active in the meantime
                    if (cm.activeNetwork == null) {
                        isConnected = false
                        postValue(isConnected)
                    }
                }, 2000
            )
        }
    }

    override fun onActive() {
        super.onActive()
        getDetails()
    }

    override fun onInactive() {
        super.onInactive()
      
        // Pairs with the registration in onActive, so the callback is registered only while
        // observers are active.
        cm.unregisterNetworkCallback(networkCallback)
    }

    private lateinit var application: Application

    /**
     * Must run before anything observes, because onActive reads cm and networkRequest.
     */
    fun init(application: Application) {
        NetworkLiveData.application = application
        cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
    }

    private lateinit var cm: ConnectivityManager
    private lateinit var networkRequest: NetworkRequest


    private fun getDetails() {
        cm.registerNetworkCallback(networkRequest, networkCallback)

    }


    /**
     * Re-posts the cached state so current observers receive it again, and also returns it
     * directly.
     */
    fun isNetworkConnected(): Boolean {
        postValue(isConnected)
        return isConnected
    }
}
