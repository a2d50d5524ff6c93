/*
 * Checks where a cold start lands, by launching the app and waiting past loadingFragment. The
 * tests cover a fresh install, a signed-in user with and without a cached profile, a sync that
 * fails, and a device signed out behind the app's back. signInWithoutSync signs in through
 * AuthRepository alone, so the loading screen has to sync before routing.
 */
package com.evneto.mobile.ui.loading

import com.amazonaws.mobile.client.AWSMobileClient
import com.evneto.mobile.AppTest
import com.evneto.mobile.R
import com.evneto.mobile.utils.Resource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StartRoutesTest : AppTest() {

    /**
     * Returns the first destination reached after loadingFragment. A null destination also keeps
     * the wait going.
     */
    private fun landing(): Int? {
        val scenario = launchApp()
        waitFor { scenario.destination().let { it != null && it != R.id.loadingFragment } }
        return scenario.destination()
    }

    /** Signs in with the mailed code, as the code screen does, leaving the cache empty. */
    private fun signInWithoutSync() = runBlocking {
        authRepository.getRegionSettingsForEmail(ANA)
        // Skips LOADING emissions and takes the first settled result before confirming with the
        // code mailed to the ANA account.
        authRepository.signInUsingEmailAsFlow(ANA).first { it.status != Resource.Status.LOADING }
        authRepository.confirmSignInWithCode(server.mailedCode(ANA)).first()
    }

    @Test
    fun freshInstallLandsOnTheEmailScreen() {
        assertEquals(R.id.signUpFragment, landing())
    }

    @Test
    fun signedInWithACachedUserLandsOnTheSwipeScreen() {
        signIn()
        assertEquals(R.id.swipedInOutFragment, landing())
    }

    @Test
    fun signedInWithoutACacheSyncsFirst() {
        signInWithoutSync()
        // Landing on the swipe screen with no prior cache means the start-up sync filled the
        // cache, which the firstName check confirms.
        assertEquals(R.id.swipedInOutFragment, landing())
        assertEquals("Ana", runBlocking { apiRepository.getCachedUserAndCompany()!!.user.firstName })
    }

    @Test
    fun aFailedSyncShowsTheErrorState() {
        signInWithoutSync()
        // Removing the first staff entry from the fixture makes the start-up sync fail, which
        // routes to the app state screen.
        server.edit { it.getAsJsonArray("staff").remove(0) }
        assertEquals(R.id.appStateFragment, landing())
    }

    @Test
    fun aSignedOutDeviceForgetsItsCachedUser() {
        signIn()
        // Signs out through the AWS client without going through the app, so the next start has to
        // notice and clear local data.
        AWSMobileClient.getInstance().signOut()
        assertEquals(R.id.signUpFragment, landing())
        // The logout closes the database before clearing it; a read in between fails, so it waits on.
        waitFor { runCatching { runBlocking { apiRepository.getCachedUserAndCompany() } }.let { it.isSuccess && it.getOrNull() == null } }
        // Region settings are cleared together with the cached user.
        assertNull(runBlocking { apiRepository.getCachedRegionSettings() })
    }
}
