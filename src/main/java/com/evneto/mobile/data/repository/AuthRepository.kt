/*
 * Signs users in through the shared AWSMobileClient singleton, set up with Cognito settings looked
 * up per region from the user's e-mail. Region settings come from the remote source, are cached in
 * RegionSettingsDao, and are turned into a JSON config for AWSMobileClient.initialize.
 * Callback-based SDK calls are wrapped in callbackFlow blocks that send at most one value and then
 * close or cancel. initAwsMobileClient and getRegionSettingsForEmail call each other: the first
 * fetches settings only when none are stored, and the second re-runs initialization after storing
 * them. Sign-in passes a fresh random password on each call and the config asks for CUSTOM_AUTH;
 * the challenge answer goes through confirmSignInWithCode.
 */
package com.evneto.mobile.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.client.results.SignInResult
import com.amazonaws.mobile.client.results.SignUpResult
import com.amazonaws.mobile.client.results.Tokens
import com.amazonaws.mobile.config.AWSConfiguration
import com.devskiller.friendly_id.FriendlyId
import com.google.firebase.messaging.FirebaseMessaging
import com.evneto.mobile.data.entities.responses.RegionSettingsResponse
import com.evneto.mobile.data.local.RegionSettings
import com.evneto.mobile.data.local.RegionSettingsDao
import com.evneto.mobile.data.local.UserDao
import com.evneto.mobile.data.local.toRegionSettings
import com.evneto.mobile.data.remote.EvneToAPIRemoteDataSource
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.logd
import io.sentry.Sentry
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

/**
 * Reads and writes the shared AWSMobileClient instance, so any initialize call here changes the
 * client state for every other method.
 */
class AuthRepository @Inject constructor(
    val appContext: Context, private val sharedPreferences: SharedPreferences,
    private val regionSettingsDao: RegionSettingsDao,
    private val userDao: UserDao,
    private val remoteDataSource: EvneToAPIRemoteDataSource
) {
    /**
     * SIGNEDIN_AFTER_SIGNUP marks a user created during this sign-in, while SIGNED_IN marks an
     * existing account.
     */
    enum class EvneToSignInResult {
        LOADING, SIGNEDIN_AFTER_SIGNUP, SIGNED_IN
    }

    /**
     * Runs on Dispatchers.IO and emits true when initialization returns a non-null user state,
     * false when there are no settings or setup fails. Stored settings are used as they are; the
     * network is used only when the DAO has none.
     */
    fun initAwsMobileClient(): Flow<Boolean> = flow {
        var regionSettings = regionSettingsDao.getRegionSettingsAsync()
        if (regionSettings == null) {
            val pocketUser = userDao.getUserAsync()

            // Fall back to the stored e-mail when there is no local user
            val usersEmail = if (pocketUser == null) {
                // The stored value defaults to an empty string, and an empty string counts as "no
                // e-mail", so no request is made.
                val email = sharedPreferences.getString("userEmail", "")
                if (email != "") {
                    email!!
                } else {
                    null
                }
            } else {
                // Throws if a local user exists but its email is null.
                pocketUser.email!!
            }

            // fetch and store the region settings for this e-mail
            val mainRegionSettings = usersEmail?.let { getRegionSettingsForEmail(it) }

            // A successful call has already written the settings to the DAO, so they are read back
            // from there instead of being taken from the response.
            if (mainRegionSettings?.status == Resource.Status.SUCCESS) {
                regionSettings = regionSettingsDao.getRegionSettingsAsync()
            }
        }
        if (regionSettings != null) {
            // Upstream exceptions are caught and reported as false, so callers always get a
            // Boolean instead of an exception for a failed setup.
            initializeMobileClient(regionSettings).catch {
                emit(false)
            }.collect {
                emit((it.userState != null))
            }
        } else {
            emit(false)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Turns the single initialize callback into a flow. With null settings the SDK's default
     * initialize overload is used; the only call in this class passes non-null settings.
     */
    private fun initializeMobileClient(regionSettings: RegionSettings?): Flow<UserStateDetails> =
        callbackFlow {
            val callback = object : Callback<UserStateDetails> {
                override fun onResult(result: UserStateDetails?) {
                    if (result != null) {
                        // After one value is sent, close lets awaitClose return. If the send
                        // fails, the producer is cancelled with the failure's message.
                        val r = trySendBlocking(result)
                        if (!r.isFailure) {
                            close()
                        }
                        if (r.isFailure) {
                            cancel(CancellationException(r.exceptionOrNull()?.localizedMessage))
                        }
                    } else {
                        close()
                    }
                }

                // Errors are logged to Sentry and cancel the flow with the exception's cause. A
                // null exception just closes the flow, so it ends without a value.
                override fun onError(e: Exception?) {
                    Sentry.addBreadcrumb("InitDefaultAwsMobileClient error " + e?.message)
                    if (e != null) {
                        Sentry.captureException(e)
                        cancel(
                            if (regionSettings != null) "InitDefaultAwsMobileClient error" else "InitDefaultAwsMobileClient",
                            e.cause
                        )
                    } else {
                        close()
                    }
                }
            }
            if (regionSettings != null) {
                val awsConfig = AWSConfiguration(CreateAwsCognitoConfig(regionSettings))
                AWSMobileClient.getInstance().initialize(appContext, awsConfig, callback)
            } else {
                AWSMobileClient.getInstance().initialize(appContext, callback)
            }
            // Keeps the producer open until one of the callbacks closes or cancels it, because
            // callbackFlow fails if its block returns early.
            awaitClose()
        }

    /**
     * Emits the client's current user state once, then completes. An SDK error cancels the flow
     * instead of sending a value.
     */
    fun getAwsSignInState(): Flow<UserStateDetails> = callbackFlow {
        AWSMobileClient.getInstance().currentUserState(object : Callback<UserStateDetails?> {
            override fun onResult(result: UserStateDetails?) {
                if (result != null) {
                    val r = trySendBlocking(result)
                    if (!r.isFailure) {
                        close()
                    }
                    if (r.isFailure) {
                        cancel(CancellationException(r.exceptionOrNull()?.localizedMessage))
                    }
                } else {
                    close()
                }
            }

            override fun onError(e: Exception?) {
                cancel(CancellationException("OnAppForeground checking currentUserState error ${e?.message}"))
            }
        })
        awaitClose()
    }


    @Throws(Exception::class)
    fun getAWSTokens(): Tokens {
        return AWSMobileClient.getInstance().tokens
    }

    // Inputs the RegionSettings data class and creates a JSON awsConfig for our different environments
    private fun CreateAwsCognitoConfig(regionSettings: RegionSettings): JSONObject {
        // For pool "p", client "c" and region "r" this gives
        // {"CognitoUserPool":{"Default":{"PoolId":"p","AppClientId":"c","Region":"r"}},"Auth":{"Default":{"authenticationFlowType":"CUSTOM_AUTH"}}}.
        val cognitoUserPool = JSONObject()
        cognitoUserPool.put("PoolId", regionSettings.congito_userPool)
        cognitoUserPool.put("AppClientId", regionSettings.cognito_pocketClient)
        cognitoUserPool.put("Region", regionSettings.region_aws)

        val cognitoRoot = JSONObject()
        cognitoRoot.put("Default", cognitoUserPool)

        val authBlock = JSONObject()
        authBlock.put("authenticationFlowType", "CUSTOM_AUTH")

        val authRoot = JSONObject()
        authRoot.put("Default", authBlock)

        val awsConfig = JSONObject()

        awsConfig.put("CognitoUserPool", cognitoRoot)
        awsConfig.put("Auth", authRoot)

        return awsConfig
    }

    /**
     * Fetches the settings for an e-mail, replaces the cached copy, and re-initializes the client.
     * It always returns the remote response unchanged.
     */
    suspend fun getRegionSettingsForEmail(email: String): Resource<RegionSettingsResponse> {
        // update region data
        val regionSettingsResponse = remoteDataSource.getRegionSettings(email)
        // Failed requests are returned without touching the cache or the client.
        if (regionSettingsResponse.status != Resource.Status.SUCCESS) {
            return regionSettingsResponse
        }

        // A successful response with no nested data is returned as is, and nothing is stored.
        val regionSettings =
            regionSettingsResponse.data?.data?.let {
                it.toRegionSettings()
            } ?: return regionSettingsResponse
        // Clearing before inserting leaves exactly one cached settings row, which is the one
        // getRegionSettingsAsync reads back.
        regionSettingsDao.deleteAll()
        regionSettingsDao.insert(regionSettings)
        // Waits for the first emission so the client is rebuilt with the new settings before
        // returning. The Boolean result is discarded. Because the settings are now stored, this
        // call does not fetch them again.
        initAwsMobileClient().first()
        return regionSettingsResponse
    }

    /**
     * Emits one Resource and closes. An unknown user is signed up, then signed in again. SDK
     * errors are sent as Resource.error, not thrown.
     */
    fun signInUsingEmailAsFlow(email: String) =
        callbackFlow<Resource<EvneToSignInResult>> {
            AWSMobileClient.getInstance().signIn(email, generateRandomPassword(), HashMap<String, String>(),
                object : Callback<SignInResult> {
                    override fun onResult(result: SignInResult) {
                        // Unknown user: sign up first, then sign in
                        val userNotFound = result.parameters["userNotFound"]
                        // The SDK returns parameter values as strings, so the literal "true" is
                        // compared.
                        if (userNotFound == "true") {
                            AWSMobileClient.getInstance().signUp(email, generateRandomPassword(),
                                hashMapOf(
                                    "email" to email, "given_name" to "",
                                    "family_name" to ""
                                ),
                                HashMap<String, String>(), object : Callback<SignUpResult> {
                                    // The sign-up result is not inspected. The client is signed
                                    // out, then signed in with a new random password, and any
                                    // outcome of that final sign-in is sent before closing.
                                    override fun onResult(signUpResult: SignUpResult?) {
                                        // Sign out before signing in after the sign up
                                        AWSMobileClient.getInstance().signOut()
                                        AWSMobileClient.getInstance().signIn(email, generateRandomPassword(), HashMap<String, String>(),
                                            object : Callback<SignInResult> {
                                                override fun onResult(signInResult: SignInResult) {
                                                    trySendBlocking(Resource.success(EvneToSignInResult.SIGNEDIN_AFTER_SIGNUP))
                                                    close()
                                                }

                                                override fun onError(e: Exception) {
                                                    trySendBlocking(Resource.error(null, e))
                                                    close()
                                                }
                                            })
                                    }

                                    override fun onError(e: Exception?) {
                                        trySendBlocking(Resource.error(null, e))
                                        close()
                                    }
                                })
                        } else {
                            trySendBlocking(Resource.success(EvneToSignInResult.SIGNED_IN))
                            close()
                        }
                    }

                    override fun onError(e: Exception) {
                        trySendBlocking(Resource.error(null, e))
                        close()
                    }
                })
            awaitClose()
        }

    fun confirmSignInWithCode(code: String): Flow<Resource<SignInResult>> {
        return callbackFlow<Resource<SignInResult>> {
            // Before each confirmation attempt, a new lowercase id is stored under deviceUniquePk,
            // replacing any earlier one, even if the confirmation later fails.
            val friendlyId = FriendlyId.toFriendlyId(UUID.randomUUID())
            val lowercaseFriendlyId = friendlyId.lowercase(Locale.ROOT)
            sharedPreferences.edit().putString("deviceUniquePk", lowercaseFriendlyId).apply()
            // Emits one result and closes. An error is sent as Resource.error before the flow is
            // closed.
            AWSMobileClient.getInstance().confirmSignIn(hashMapOf("ANSWER" to code), null, object : Callback<SignInResult> {

                // The full SignInResult is passed on, so callers must check signInState
                // themselves.
                override fun onResult(signInResult: SignInResult) {
                    logd("Sign-in callback state: " + signInResult.signInState)
                    trySendBlocking(Resource.success(signInResult))
                    close()
                }

                override fun onError (e: Exception) {
                    logd(e.toString())
                    trySendBlocking(Resource.error(null, e))
                    close()
                }
            })
            awaitClose()

        }
    }

    /**
     * Suspends until the Firebase token task finishes. A failed task throws here.
     */
    suspend fun getDeviceToken(): String = FirebaseMessaging.getInstance().token.await()

    internal fun generateRandomPassword(): String {
        // One lower, one upper, one digit, then five more alphanumerics.
        val random = SecureRandom().asKotlinRandom()
        val capitalLetters = ('A'..'Z').random(random)
        val lowerCase = ('a'..'z').random(random)
        val number = ('0'..'9').random(random)
        val randomPass = StringBuilder()
        // Wrapping a single Char in a list and joining it turns the Char into a String. The result
        // always has 8 characters, for example "qX4" followed by five more.
        randomPass.append(listOf(lowerCase).joinToString(""))
        randomPass.append(listOf(capitalLetters).joinToString(""))
        randomPass.append(listOf(number).joinToString(""))
        // The pool holds 62 characters (26 lowercase + 26 uppercase + 10 digits), and each of the
        // last five characters is drawn from it independently.
        val s = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        randomPass.append(List(5) { s.random(random) }.joinToString(""))
        return randomPass.toString()
    }
}
