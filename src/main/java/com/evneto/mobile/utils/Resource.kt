/*
 * Pairs an optional payload with a SUCCESS, ERROR or LOADING status; the factories set the fields
 * a status does not use to null.
 */
package com.evneto.mobile.utils

data class Resource<T>(val status: Status, val data: T?, val exception: Exception?, val code: Int?) {

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        /**
         * An error can still carry data, such as earlier results, next to its exception and code.
         */
        fun <T> error(data: T? = null, exception: Exception? = null, code: Int? = null): Resource<T> {
            return Resource(Status.ERROR, data, exception, code)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null, null)
        }
    }

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
