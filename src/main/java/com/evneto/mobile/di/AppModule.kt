/*
 * Builds the app-wide dependency graph for Hilt: shared preferences, the local database and its
 * DAOs, the HTTP stack, the repositories, and the Bluetooth, beacon and vibrator system services.
 * API calls go from EvneToAPIService through Retrofit into one OkHttpClient, which runs the
 * logging interceptor and then RequestInterceptor, which also acts as the authenticator. The
 * repositories combine the remote data source with DAOs taken from the single AppDatabase.
 * Providers marked @Singleton hand one instance to every consumer. Unscoped ones run again for
 * each injection, though the singleton client and Retrofit keep the first instances they receive.
 */
package com.evneto.mobile.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Vibrator
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evneto.mobile.data.local.AppDatabase
import com.evneto.mobile.data.local.CompanyDao
import com.evneto.mobile.data.local.CustomStatusDao
import com.evneto.mobile.data.local.LocationDao
import com.evneto.mobile.data.local.LocationsInRangeDao
import com.evneto.mobile.data.local.MovementFieldsDao
import com.evneto.mobile.data.local.QRScanInfoDao
import com.evneto.mobile.data.local.RegionSettingsDao
import com.evneto.mobile.data.local.RoamingHistoryDao
import com.evneto.mobile.data.local.UserDao
import com.evneto.mobile.data.remote.RequestInterceptor
import com.evneto.mobile.data.remote.EvneToAPIRemoteDataSource
import com.evneto.mobile.data.remote.EvneToAPIService
import com.evneto.mobile.data.repository.AuthRepository
import com.evneto.mobile.data.repository.EvneToAPIRepository
import com.evneto.mobile.services.BeaconRepository
import com.evneto.mobile.utils.SentryUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext appContext: Context): SharedPreferences {
        // Uses the default preferences file, and the same instance goes to AuthRepository,
        // RequestInterceptor, EvneToAPIRepository and SentryUtils, so they all read and write one
        // store.
        return PreferenceManager.getDefaultSharedPreferences(appContext)
    }
    /**
     * Every DAO provider below takes its DAO from this one database instance, and
     * EvneToAPIRepository also receives the instance itself.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext appContext: Context) = AppDatabase.getDatabase(appContext)

    @Provides
    @Singleton
    fun provideRegionSettingsDao(db: AppDatabase) = db.regionSettingsDao()

    /**
     * Because the remote data source is a parameter, building AuthRepository first builds the
     * whole network stack behind it. AuthRepository and that data source both hold the same
     * RegionSettingsDao.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        @ApplicationContext appContext: Context,
        sharedPreferences: SharedPreferences,
        regionSettingsDao: RegionSettingsDao,
        userDao: UserDao,
        provideEvneToAPIRemoteDataSource: EvneToAPIRemoteDataSource
    ) = AuthRepository(appContext, sharedPreferences, regionSettingsDao, userDao, provideEvneToAPIRemoteDataSource)

    /**
     * Retrofit requires the base URL to end in "/". Service paths resolve against it. The system
     * property evneto.gatewayUrl points the app at another gateway, such as the stub server.
     */
    @Provides
    @Singleton
    fun provideGatewayRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("evneto.gatewayUrl", "https://gateway.example/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()

    @Provides
    fun provideLoggingInterceptor() = HttpLoggingInterceptor().apply {
        // At level NONE this interceptor passes requests through without logging anything. Raising
        // the level here turns on logging for every call made on the shared client.
        level = HttpLoggingInterceptor.Level.NONE
    }


    /**
     * Unscoped, but in this module only provideHttpClient consumes it, so the singleton client
     * ends up with one RequestInterceptor serving all requests.
     */
    @Provides
    fun provideRequestInterceptor(
        @ApplicationContext appContext: Context,
        gson: Gson,
        sharedPreferences: SharedPreferences
    ) =
        RequestInterceptor(appContext, gson, sharedPreferences)

    /**
     * OkHttp runs application interceptors in the order they are added, so the logging interceptor
     * sees each request before RequestInterceptor changes it. Because RequestInterceptor is also
     * registered as the authenticator, OkHttp passes it 401 responses so it can build a retried
     * request. Connect and read each time out after 30 seconds.
     */
    @Provides
    @Singleton
    fun provideHttpClient(
        // dep injected earlier
        loggingInterceptor: HttpLoggingInterceptor,
        requestInterceptor: RequestInterceptor
    ) = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(requestInterceptor)
        .authenticator(requestInterceptor)
        .build()

    /**
     * Unscoped, so Retrofit and RequestInterceptor each get their own Gson. Pretty printing also
     * applies to the request bodies the converter writes, so JSON sent to the gateway carries
     * indentation and newlines.
     */
    @Provides
    fun provideGson(): Gson = GsonBuilder()
        .setPrettyPrinting()
        .create()

/**
 make a evneto interface api retrofit service for android
 */
    @Provides
    fun provideEvneToAPIService(
        retrofit: Retrofit
    ): EvneToAPIService = retrofit.create(EvneToAPIService::class.java)

    /**
     * Singleton-scoped, so everything built on this data source shares the one service proxy it
     * received, even though the service provider itself creates a new proxy per injection.
     */
    @Provides
    @Singleton
    fun provideEvneToAPIRemoteDataSource(
        evneToAPIService: EvneToAPIService,
        regionSettingsDao: RegionSettingsDao
    ) = EvneToAPIRemoteDataSource(
        evneToAPIService, regionSettingsDao
    )

    /**
     * Each DAO provider below is a one-line accessor on the shared database, and singleton scope
     * means each DAO object is fetched only once.
     */
    @Provides
    @Singleton
    fun provideUserDao(db: AppDatabase) = db.userDao()

    @Provides
    @Singleton
    fun provideLocationsDao(db: AppDatabase) = db.locationsDao()

    @Provides
    @Singleton
    fun provideCustomStatusesDao(db: AppDatabase) = db.customStatusesDao()

    @Provides
    @Singleton
    fun provideMovementFieldsDao(db: AppDatabase) = db.movementFieldsDao()

    @Provides
    @Singleton
    fun provideCompanyDao(db: AppDatabase) = db.companyDao()

    @Provides
    @Singleton
    fun provideLocationsInRangeDao(db: AppDatabase) = db.locationsInRangeDao()

    @Provides
    @Singleton
    fun provideRoamedHistoryDao(db: AppDatabase) = db.roamingHistoryDao()

    @Provides
    @Singleton
    fun provideQRScanInfoDao(db: AppDatabase) = db.qRScanInfoDao()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings. With no
     * dispatcher set, launched work runs on Dispatchers.Default. Nothing in this module cancels
     * the scope.
     */
    @ApplicationScope
    @Provides
    @Singleton
    fun provideApplicationScope() = CoroutineScope(SupervisorJob())

    /**
     * The same singleton DAOs and database are passed in here, so data written through this
     * repository is visible through the DAOs that AuthRepository and BeaconRepository hold.
     */
    @Provides
    @Singleton
    fun provideRepository(
        @ApplicationContext appContext: Context,
        provideEvneToAPIRemoteDataSource: EvneToAPIRemoteDataSource,
        userDao: UserDao,
        locationDao: LocationDao,
        customStatusesDao: CustomStatusDao,
        movementFieldsDao: MovementFieldsDao,
        companyDao: CompanyDao,
        roamingHistoryDao: RoamingHistoryDao,
        regionSettingsDao: RegionSettingsDao,
        qrScanInfoDao: QRScanInfoDao,
        sharedPreferences: SharedPreferences,
        appDatabase: AppDatabase,
        @ApplicationScope applicationScope: CoroutineScope
        ) =
        EvneToAPIRepository(
            appContext, provideEvneToAPIRemoteDataSource,
            userDao, locationDao, customStatusesDao,
            movementFieldsDao, companyDao, roamingHistoryDao,
            regionSettingsDao, qrScanInfoDao, sharedPreferences, appDatabase, applicationScope
        )

    /**
     * Depends on EvneToAPIRepository, so the first injection of SentryUtils builds the whole
     * repository graph, network stack included.
     */
    @Provides
    @Singleton
    fun provideSentryUtils(
        apiRepository: EvneToAPIRepository,
        sharedPrefs: SharedPreferences
    ) = SentryUtils(apiRepository, sharedPrefs)

    //--------------------------------Beacon--------------------------------//

    @Provides
    @Singleton
    fun provideBeaconRepository(
        @ApplicationContext appContext: Context,
        userDao: UserDao,
        locationDao: LocationDao,
        locationsInRangeDao: LocationsInRangeDao,
        sharedPreferences: SharedPreferences
    ) = BeaconRepository(appContext, userDao, locationDao, locationsInRangeDao)

    @Provides
    @Singleton
    fun provideBeaconManager(@ApplicationContext appContext: Context): BeaconManager {
        // getInstanceForApplication returns AltBeacon's process-wide manager, so the parser added
        // below applies to all code using that manager. Singleton scope keeps this provider from
        // appending the parser more than once.
        val beaconManager = BeaconManager.getInstanceForApplication(appContext)

        // Detect iBeacon frames:
        beaconManager.beaconParsers.add(
            BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"))

        return beaconManager
    }

    @Provides
    @Singleton
    fun provideBluetoothManager(@ApplicationContext appContext: Context): BluetoothAdapter {

        // Chooses the lookup by SDK level. From Android 12 on, the adapter comes from
        // BluetoothManager; below that it comes from the deprecated static getter. Both paths
        // yield the device's default adapter.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Use 'getSystemService' for Android 12 and above
            val bluetoothManager =
                appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothManager.adapter
        } else {
            // Use 'getDefaultAdapter' for Android 11 and below
            @Suppress("DEPRECATION")
            BluetoothAdapter.getDefaultAdapter()
        }
    }

    @Provides
    @Singleton
    fun provideVibratorService(
        @ApplicationContext appContext: Context
    ): Vibrator {
        // Fetched through the application context and shared as a singleton, so consumers never
        // look up the service themselves.
        return appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

}
