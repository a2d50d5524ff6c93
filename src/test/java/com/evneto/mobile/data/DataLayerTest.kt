/*
 * Runs the data layer's repositories and DAOs against the stub server that AppTest starts and
 * seeds again before each test. Most tests call signIn first, which also runs a full sync, then
 * compare what the server or the local database holds afterwards. Server state is read back
 * through the stub's helper methods, and local state through AppDatabase's DAOs. daoRules works on
 * the DAOs directly and does not sign in.
 */
package com.evneto.mobile.data

import com.amazonaws.mobile.client.AWSMobileClient
import com.evneto.mobile.AppTest
import com.evneto.mobile.data.local.AppDatabase
import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.data.local.LocationInRange
import com.evneto.mobile.data.local.QRScanInfo
import com.evneto.mobile.data.remote.RequestInterceptor
import com.evneto.mobile.utils.Resource
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataLayerTest : AppTest() {

    /**
     * This is a getter, not a stored field, so each read goes through getDatabase; AppTest's
     * forgetProcess closes and clears that instance after every test.
     */
    private val db get() = AppDatabase.getDatabase(context)

    @Test
    fun fullSyncFillsTheDatabaseAsTheServerHoldsIt() = runBlocking {
        // signIn returns the result of syncAllDataAsync, so SUCCESS means the whole sync finished.
        assertEquals(Resource.Status.SUCCESS, signIn().status)
        val userAndCompany = apiRepository.getCachedUserAndCompany()!!
        assertEquals("Ana", userAndCompany.user.firstName)
        assertEquals("Evneto Demo Ltd", userAndCompany.company.name)
        assertEquals(4, apiRepository.getCachedLocationsAsFlow().first().size)
        assertEquals("dublin-hq", apiRepository.getDefaultLocationAsFlow().first().pk)
        assertEquals(listOf("11", "12", "13"), db.customStatusesDao().getAllCustomStatusesAsFlow().first().map { it.id })
        assertEquals(listOf("mf-symptoms", "mf-visiting"), db.movementFieldsDao().getAllMovementFieldsAsFlow().first().map { it.pk })
    }

    @Test
    fun statusChangesReachTheServer() = runBlocking {
        signIn()
        // With only the last argument true, the server records status 1 and a remote flag of true;
        // statuses are compared as strings.
        apiRepository.setEmployeeStatus(null, null, null, null, true)
        assertEquals("1", server.statusOf(ANA))
        assertEquals("1", server.currentStatus(ANA)["remote"].asString)

        // The custom status id becomes the user's status, and the note is stored as it was sent.
        apiRepository.setEmployeeStatus("12", "Back at 3pm", null, null, false)
        assertEquals("12", server.statusOf(ANA))
        assertEquals("Back at 3pm", server.currentStatus(ANA)["notes"].asString)

        // Every movement field gets an answer: yesno fields get "yes" and the others get text.
        val answers = db.movementFieldsDao().getAllMovementFieldsAsFlow().first()
            .map { it.copy(value = if (it.fieldType == "yesno") "yes" else "Cork team") }
        // Sending answers keeps status 1 and sets the review to pending, both on the server and in
        // the cached user.
        apiRepository.setEmployeeStatus(null, null, true, answers, false)
        assertEquals("1", server.statusOf(ANA))
        assertEquals("pending", server.reviewStatusOf(ANA))
        assertEquals("pending", apiRepository.getCachedUserAndCompany()!!.user.reviewStatus)
    }

    @Test
    fun roamingMovesTheUserAndRecordsTheLocation() = runBlocking {
        signIn()
        // Ana is given a status before the move; the assertions below show that the move leaves
        // her at status 2.
        apiRepository.setEmployeeStatus(null, null, null, null, false)
        apiRepository.setupToUpdateUsersLocation("cork-office")
        assertEquals("cork-office", server.locationOf(ANA))
        // A signed-in user is signed out before moving.
        assertEquals("2", server.statusOf(ANA))
        assertEquals("cork-office", apiRepository.getDefaultLocationAsFlow().first().pk)
        // The roaming history gains a row for the new location.
        assertTrue(db.roamingHistoryDao().getAllRoamingHistory().first().any { it.locationPk == "cork-office" })
    }

    @Test
    fun deviceSessionIsCreatedWhenTheServerDoesNotKnowIt() = runBlocking {
        signIn()
        // The server had no session for this device, so this call has to create one, keyed by the
        // device pk kept in the default shared preferences.
        apiRepository.updateAppSession("token-1")
        // The default preferences file is named after the package with _preferences appended; mode
        // 0 opens it as private.
        val devicePk = context.getSharedPreferences(context.packageName + "_preferences", 0).getString("deviceUniquePk", null)
        assertEquals("token-1", server.deviceSessions()[devicePk]!!["deviceToken"].asString)
    }

    @Test
    fun requestsCarryTheTokenOnlyWhileSignedIn() = runBlocking {
        signIn()
        assertEquals(Resource.Status.SUCCESS, apiRepository.syncUserAndCompany().status)
        // After the AWS client signs out, the next call is refused with 401, which shows that no
        // valid token was attached.
        AWSMobileClient.getInstance().signOut()
        val response = apiRepository.syncCustomStatuses()
        assertEquals(401, response.code)
    }

    @Test
    fun aRetryCarriesOnlyTheNewToken() {
        signIn()
        // A request with a stale Authorization header and its 401 response are built by hand, so
        // the authenticator can be called directly.
        val stale = Request.Builder().url(server.url()).header("Authorization", "stale").build()
        val refused = Response.Builder().request(stale).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build()
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", 0)
        val retry = RequestInterceptor(context, Gson(), prefs).authenticate(null, refused)!!
        // headers returns every Authorization value, so a list with one item shows that the stale
        // header was replaced, not added to.
        assertEquals(listOf(AWSMobileClient.getInstance().tokens.accessToken.tokenString), retry.headers("Authorization"))
    }

    @Test
    fun daoRules() = runBlocking {
        // Insert-or-update overwrites the row with the same key.
        db.roamingHistoryDao().insertOrUpdate(com.evneto.mobile.data.local.RoamingHistory("dublin-hq", 1))
        // Both rows have the key dublin-hq, so only the second one, with roamedAt 2, remains.
        db.roamingHistoryDao().insertOrUpdate(com.evneto.mobile.data.local.RoamingHistory("dublin-hq", 2))
        assertEquals(listOf(2L), db.roamingHistoryDao().getAllRoamingHistory().first().map { it.roamedAt })

        // The QR link and its type live in row 1, which a new scan overwrites.
        apiRepository.updateQRScanInfo(QRScanInfo(1, "https://qr.evneto.example/l/dublin-hq-door", null))
        apiRepository.setQRInfoType("static")
        // This second scan replaces row 1 and passes a null third field, so the type is set again
        // before it is read back.
        apiRepository.updateQRScanInfo(QRScanInfo(1, "https://qr.evneto.example/l/cork-office-door", null))
        assertEquals("https://qr.evneto.example/l/cork-office-door", apiRepository.getQRScanInfoUrlAsFlow().first())
        apiRepository.setQRInfoType("static")
        assertEquals("qr-static", apiRepository.getQRInfoType().first())

        // Locations just seen stay; others go once unseen for more than five seconds.
        val now = System.currentTimeMillis()
        val dao = db.locationsInRangeDao()
        dao.insertOrUpdate(listOf(LocationInRange("dublin-hq", -40, 1, now), LocationInRange("cork-office", -60, 2, now - 1000),
            LocationInRange("galway-office", -80, 3, now - 60_000)))
        // dublin-hq is named as seen now; measured from now, cork-office at 1 s old stays and
        // galway-office at 60 s old is deleted.
        dao.deleteLocationsInRange(listOf("dublin-hq"), now)
        // The threshold of -100 is below every stored RSSI, so the list shows only which rows
        // survived the deletion.
        assertEquals(listOf("dublin-hq", "cork-office"), dao.getAllBeaconsInVerificationProximity(-100).first().map { it.locationInRangePk })
        // The notification reads the rows last seen a minute or more ago (times are epoch ms).
        dao.insertOrUpdate(listOf(LocationInRange("galway-office", -45, 3, now - 120_000)))
        // galway-office is stored again at two minutes old with a strong RSSI; the other two rows,
        // seen within a second, are too recent for this query.
        assertEquals(listOf("galway-office"), dao.getAllBeaconsInVerificationProximityForNotification(-100).first().map { it.locationInRangePk })

        // Every stored status is read back, whatever its enabled value.
        db.customStatusesDao().updateData(listOf(CustomStatus("1", "21", null, "412", "Out", "1", "2"),
            CustomStatus("0", "22", null, "412", "Away", "2", "2")))
        // The two statuses differ in their first field, and both are read back.
        assertEquals(listOf("21", "22"), db.customStatusesDao().getAllCustomStatusesAsFlow().first().map { it.id })
    }
}
