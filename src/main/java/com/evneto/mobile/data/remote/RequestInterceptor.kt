/*
 * Adds the app's fixed headers and a fresh tracking id to each outgoing OkHttp request, and as the
 * authenticator retries rejected requests with a new AWS access token. intercept wraps each call
 * in a Sentry transaction, stores the sent request's URL, body and headers as a Sentry extra with
 * Authorization redacted, then stores the response body once it arrives. OkHttp calls authenticate
 * when a response demands authentication. It blocks its thread on getAuthToken, which turns the
 * AWS callback into a coroutine, and stops retrying after three attempts.
 */
package com.evneto.mobile.data.remote

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.results.Tokens
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.evneto.mobile.R
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.logd
import io.sentry.Sentry
import java.nio.charset.Charset
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.http.promisesBody
import okio.Buffer

class RequestInterceptor @Inject constructor(
    private val appContext: Context,
    private val gson: Gson,
    private val sharedPrefs: SharedPreferences
) : Interceptor, Authenticator {
    private val apiVersionKey = "accept"
    private val apiVersionValue = "application/json, text/plain, */*, application/vnd.evneto+json; version=2"
    private val contentTypeValue = "application/json"
    private val contentTypeKey = "content-type"
    private val userAgentKey = "User-Agent"
    /**
     * Yields a value such as "AppName/2.7.2 (MODEL; Android 34)", built once per instance.
     */
    private val userAgentValue = "${appContext.resources.getString(R.string.app_name)}/2.7.2 (${Build.MODEL}; Android ${Build.VERSION.SDK_INT})"
    private val sentryTrackingKey = "x-evneto-transaction-id"

    override fun intercept(chain: Interceptor.Chain): Response {
        val transaction = Sentry.startTransaction("NetworkCall", chain.request().url.toString())

        var request = chain.request()

        val uuid = UUID.randomUUID()
        // Each request overwrites the stored id, so with parallel calls it holds only the latest
        // one, and apply writes it asynchronously.
        sharedPrefs.edit().putString("transaction_id", uuid.toString()).apply()

        // addHeader appends, so a request that already set one of these names goes out with both
        // values.
        request = request.newBuilder()
            .addHeader(contentTypeKey, contentTypeValue)
            .addHeader(apiVersionKey, apiVersionValue)
            .addHeader(userAgentKey, userAgentValue)
            .addHeader(sentryTrackingKey, uuid.toString())
            .build()

        // Logged after the headers are added, so the extra shows what is actually sent.
        logRequestToSentry(request)

        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            // A failed call still finishes its transaction before the error goes on.
            transaction.finish()
            throw e
        }

        logResponseToSentry(response)

        transaction.finish()

        return response
    }

    /**
     * Walks the priorResponse chain, so a first response gives 0 and the response to a second
     * retry gives 2.
     */
    private fun Response.getRetryCount(): Int {
        var count = 0
        var priorResponse = priorResponse

        while (priorResponse != null) {
            count++
            priorResponse = priorResponse.priorResponse
        }

        return count
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        return try {
            SentryUtils.setExtra("request.retryCount", response.getRetryCount().toString())
            // With counts 0, 1 and 2 still retried, the fourth rejected response ends the
            // attempts, and returning null makes OkHttp hand that response to the caller.
            if (response.getRetryCount() > 2) {
                logd("Retry count reached")
                return null
            }

            var authToken = ""

            // authenticate is synchronous, so the OkHttp thread waits here until the AWS callback
            // answers.
            runBlocking {
                val tokens = getAuthToken()
                authToken = tokens?.accessToken?.tokenString ?: ""
                SentryUtils.setExtra("newToken", if (authToken.isEmpty()) "empty" else "[redacted]")
            }

            // If no token was obtained, the retry is sent with an empty Authorization value.
            // header() replaces a stale token that an earlier retry carried.
            response.request.newBuilder()
                .header("Authorization", authToken)
                .build()
        } catch (e: Exception) {
            // Any failure cancels the retry, and the returned null passes the original response on
            // to the caller.
            Sentry.captureException(e)
            null
        }
    }

    /**
     * An AWS error resumes with null instead of throwing, so callers see a missing token rather
     * than an exception.
     */
    internal suspend fun getAuthToken(): Tokens? = suspendCancellableCoroutine { continuation ->
        AWSMobileClient.getInstance().getTokens(object : Callback<Tokens?> {
            override fun onResult(result: Tokens?) {
                continuation.resume(result)
            }

            override fun onError(e: Exception?) {
                continuation.resume(null)
            }
        })
    }

    private fun logRequestToSentry(request: Request) {
        // Writing the body into a separate buffer reads its whole content as UTF-8 text.
        val body = SentryUtils.getValueOrUnknown(request.body?.let { Buffer().also(it::writeTo).readUtf8() })
        val bodyContentType = SentryUtils.getValueOrUnknown(request.body?.contentType().toString())

        val headers = StringBuilder().apply {
            val allHeaders = request.headers
            if (allHeaders.size > 0) {
                for (i in 0 until allHeaders.size) {
                    // Authorization values are replaced so that no token reaches Sentry.
                    val headerValue = if (allHeaders.name(i).equals("Authorization", ignoreCase = true)) "[redacted]" else allHeaders.value(i)
                    append("Header[name=${allHeaders.name(i)},value=$headerValue]\n")
                }
            }

            // A request without headers is logged as unknown.
            if (isEmpty()) {
                append("unknown")
            }
        }
        SentryUtils.setExtra(
            "last.request.info",
            "url() = ${request.url}" +
                    "\n\ngetBody() = $body" +
                    "\n\ngetBodyContentType() = $bodyContentType" +
                    "\n\ngetHeaders() = ${SentryUtils.getValueOrUnknown(headers.toString())}"
        )
    }

    private fun logResponseToSentry(response: Response) {
        try {
            // A missing body throws here and is reported by the catch below, while the response is
            // still returned unchanged.
            val responseBody = response.body!!
            val contentLength = responseBody.contentLength()

            if (response.promisesBody()) {
                val source = responseBody.source()
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer

                var charset: Charset = Charset.forName("UTF-8")
                val contentType = responseBody.contentType()
                if (contentType != null) {
                    // A content type without a charset falls back to UTF-8.
                    charset = contentType.charset(Charset.forName("UTF-8"))!!
                }

                // Only a declared length of zero is skipped, so an unknown length of -1 is still
                // read.
                if (contentLength != 0L) {
                    // Reading a clone of the buffered data leaves the body unread for whoever
                    // consumes the response.
                    val trimmedBody = buffer.clone().readString(charset).trim()

                    try {
                        // Valid JSON is re-serialised through the injected Gson, while text that
                        // fails to parse is stored as it is, trimmed.
                        SentryUtils.setExtra("last.response.body", gson.toJson(JsonParser.parseString(trimmedBody)))
                    } catch (jsonEx: JsonSyntaxException) {
                        SentryUtils.setExtra("last.response.body", trimmedBody)
                    }
                }
            }
        } catch (e: Exception) {
            // Logging failures are reported but never break the network call.
            Sentry.captureException(e)
        }
    }
}
