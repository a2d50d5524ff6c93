/*
 * Turns a suspending Retrofit call into a Resource. A successful response with a non-null body
 * becomes success, and any other outcome, including a thrown exception, becomes an error that
 * carries the exception and any HTTP status code.
 */
package com.evneto.mobile.data.remote

import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

abstract class BaseDataSource {

    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Resource<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                // A successful response with no body, such as 204, falls through to error and is
                // reported with its status code.
                if (body != null) return Resource.success(body)
            }
            return error(response, null)
        } catch (e: Exception) {
            // A cancelled caller is no failed call: the cancellation goes on.
            if (e is CancellationException) throw e
            return error(null, e)
        }
    }

    private fun <T> error(response: Response<T>?, exception: Exception?): Resource<T> {
        // Only HTTP failures are sent to Sentry as warnings, with the error body attached; thrown
        // exceptions are just returned.
        response?.let {
            SentryUtils.setExtra("error.response", response.errorBody()?.string())
            Sentry.captureMessage("${response.code()} ${response.message()}", SentryLevel.WARNING)
        }
        return Resource.error(null, exception, response?.code())
    }
}
