/*
 * Defines the Room database at schema version 18 over nine entity tables, with one DAO accessor
 * per table, and hands out a single shared instance. getDatabase builds that instance lazily on
 * first use, and every later call returns it. buildDatabase registers the step migrations from 14
 * through 18. Room chains these migrations to reach version 18 and checks the result against the
 * entity classes. When a start version has no registered path, the tables are dropped and
 * recreated, so their data is lost.
 */
package com.evneto.mobile.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//Kreiramo AppDatabase singleton objekat, kojim referenciramo bazu u nasoj aplikaciji
@Database(entities = [User::class, MovementField::class, RegionSettings::class, Company::class,
    CustomStatus::class, Location::class, LocationInRange::class,
    QRScanInfo::class, RoamingHistory::class], version = 18, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun movementFieldsDao(): MovementFieldsDao
    abstract fun regionSettingsDao(): RegionSettingsDao
    abstract fun companyDao(): CompanyDao
    abstract fun customStatusesDao(): CustomStatusDao
    abstract fun locationsDao(): LocationDao
    abstract fun locationsInRangeDao(): LocationsInRangeDao
    abstract fun qRScanInfoDao(): QRScanInfoDao
    abstract fun roamingHistoryDao(): RoamingHistoryDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Room runs the migrations in sequence. For example, a device on version 15 runs 15→16,
         * then 16→17, then 17→18. A device on version 13 has no path, so
         * fallbackToDestructiveMigration wipes and rebuilds every table.
         */
        private fun buildDatabase(appContext: Context) =
            Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                "com.evneto.mobile"
            ).addMigrations(MIGRATION_14_15).addMigrations(MIGRATION_15_16).addMigrations(MIGRATION_16_17).addMigrations(MIGRATION_17_18).fallbackToDestructiveMigration()
                .build()

        //Migracija iz baze verzije 14 u bazu verzije 15
        private val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL columns need a default so that existing rows get a value. Room reads 0
                // as false for Boolean fields.
                database.execSQL("ALTER TABLE 'company' ADD COLUMN 'movement_roaming_enabled' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE 'locations' ADD COLUMN 'defaultLocation' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("DROP TABLE 'beacons'")
                // Only the location whose pk equals the locationPk of the first User row is
                // flagged. If there are no User rows, the subquery yields NULL and no row changes.
                database.execSQL("UPDATE 'locations' SET defaultLocation = 1 WHERE pk = (SELECT locationPk FROM 'User' LIMIT 1)")

                database.execSQL("CREATE INDEX IF NOT EXISTS beacon_major_index ON locations (beaconMajor)")
                database.execSQL("CREATE TABLE 'LocationInRange' ('locationInRangePk' TEXT NOT NULL, 'beaconRssi' INTEGER DEFAULT NULL, 'beaconMinor' INTEGER DEFAULT NULL, 'lastSeenTime' INTEGER DEFAULT NULL, PRIMARY KEY('locationInRangePk'))")
            }
        }

        private val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping before creating means any LocationInRange rows from version 15 are
                // discarded, and the table is rebuilt with this exact column set.
                database.execSQL("DROP TABLE IF EXISTS 'LocationInRange'")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'LocationInRange' ('locationInRangePk' TEXT NOT NULL, 'beaconRssi' INTEGER DEFAULT NULL, 'beaconMinor' INTEGER DEFAULT NULL, 'lastSeenTime' INTEGER DEFAULT NULL, PRIMARY KEY('locationInRangePk'))")
                // locationPk is the primary key, so the table holds at most one roaming entry per
                // location.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'roaminghistory' ('locationPk' TEXT NOT NULL, 'roamedAt' INTEGER NOT NULL, PRIMARY KEY('locationPk'))")
            }
        }

        private val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE 'User' ADD COLUMN 'settings' TEXT DEFAULT NULL")
                // The remote column is text, and existing users get the string '0'.
                database.execSQL("ALTER TABLE 'User' ADD COLUMN 'remote' TEXT DEFAULT '0'")
                database.execSQL("ALTER TABLE 'company' ADD COLUMN 'remote_enabled' INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'qrscaninfo' ('qrScanInfoId' INTEGER NOT NULL, 'qrUrl' TEXT DEFAULT NULL, 'qrType' TEXT DEFAULT NULL, PRIMARY KEY('qrScanInfoId'))")
                // Existing companies start with location verification off.
                database.execSQL("ALTER TABLE 'company' ADD COLUMN 'location_verification_enabled' INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
