/*
 * Stores and loads region settings, eight nullable string columns, in the SQLite table
 * regionsettings through Room. Inserts replace on conflict and deleteAll empties the table; both
 * run as suspend writes, each inside its own transaction. The read is a one-shot suspend query
 * rather than a Flow, so callers see later changes only by calling it again. It returns the first
 * row, or null when the table is empty. The only state shared between methods is the RoomDatabase
 * and the two statement objects built in the constructor.
 */
package com.evneto.mobile.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegionSettingsDao_Impl implements RegionSettingsDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts on the table's key is overwritten rather than
  // raising an error.
  private final EntityInsertionAdapter<RegionSettings> __insertionAdapterOfRegionSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RegionSettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegionSettings = new EntityInsertionAdapter<RegionSettings>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `regionsettings` (`region_name`,`region_aws`,`platform_endpoint`,`rest_endpoint`,`push_endpoint`,`congito_userPool`,`cognito_dashboardClient`,`cognito_pocketClient`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final RegionSettings value) {
        // Placeholders 1 to 8 follow the column order in createQuery. Each null getter result is
        // bound as SQL NULL because bindString is never given null here.
        if (value.getRegion_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegion_name());
        }
        if (value.getRegion_aws() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegion_aws());
        }
        if (value.getPlatform_endpoint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlatform_endpoint());
        }
        if (value.getRest_endpoint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRest_endpoint());
        }
        if (value.getPush_endpoint() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPush_endpoint());
        }
        if (value.getCongito_userPool() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCongito_userPool());
        }
        if (value.getCognito_dashboardClient() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCognito_dashboardClient());
        }
        if (value.getCognito_pocketClient() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCognito_pocketClient());
        }
      }
    };
    // After this runs, getRegionSettingsAsync returns null until a new insert.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM regionsettings";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RegionSettings regionSettings,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // Plain insert discards the row id, which matches the Unit result of this method.
        __insertionAdapterOfRegionSettings.insert(regionSettings);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // The shared statement is acquired here and released in finally after the transaction ends,
      // so a failed delete still returns it for reuse.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteAll.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object getRegionSettingsAsync(final Continuation<? super RegionSettings> continuation) {
    final String _sql = "SELECT * FROM regionsettings LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same signal goes to both CoroutinesRoom.execute and DBUtil.query, so cancelling the
    // calling coroutine can abort a query that is already running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read with no surrounding transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RegionSettings>() {
      @Override
      public RegionSettings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Each column index is looked up by name before any row is read; a missing column throws
          // instead of filling a field with the wrong data.
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfRegionAws = CursorUtil.getColumnIndexOrThrow(_cursor, "region_aws");
          final int _cursorIndexOfPlatformEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_endpoint");
          final int _cursorIndexOfRestEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_endpoint");
          final int _cursorIndexOfPushEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "push_endpoint");
          final int _cursorIndexOfCongitoUserPool = CursorUtil.getColumnIndexOrThrow(_cursor, "congito_userPool");
          final int _cursorIndexOfCognitoDashboardClient = CursorUtil.getColumnIndexOrThrow(_cursor, "cognito_dashboardClient");
          final int _cursorIndexOfCognitoPocketClient = CursorUtil.getColumnIndexOrThrow(_cursor, "cognito_pocketClient");
          final RegionSettings _result;
          // moveToFirst fails on an empty table, and the method then returns null. With several
          // rows, LIMIT 1 without ORDER BY gives whichever row SQLite yields first.
          if (_cursor.moveToFirst()) {
            final String _tmpRegion_name;
            if (_cursor.isNull(_cursorIndexOfRegionName)) {
              _tmpRegion_name = null;
            } else {
              _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            }
            final String _tmpRegion_aws;
            if (_cursor.isNull(_cursorIndexOfRegionAws)) {
              _tmpRegion_aws = null;
            } else {
              _tmpRegion_aws = _cursor.getString(_cursorIndexOfRegionAws);
            }
            final String _tmpPlatform_endpoint;
            if (_cursor.isNull(_cursorIndexOfPlatformEndpoint)) {
              _tmpPlatform_endpoint = null;
            } else {
              _tmpPlatform_endpoint = _cursor.getString(_cursorIndexOfPlatformEndpoint);
            }
            final String _tmpRest_endpoint;
            if (_cursor.isNull(_cursorIndexOfRestEndpoint)) {
              _tmpRest_endpoint = null;
            } else {
              _tmpRest_endpoint = _cursor.getString(_cursorIndexOfRestEndpoint);
            }
            final String _tmpPush_endpoint;
            if (_cursor.isNull(_cursorIndexOfPushEndpoint)) {
              _tmpPush_endpoint = null;
            } else {
              _tmpPush_endpoint = _cursor.getString(_cursorIndexOfPushEndpoint);
            }
            final String _tmpCongito_userPool;
            if (_cursor.isNull(_cursorIndexOfCongitoUserPool)) {
              _tmpCongito_userPool = null;
            } else {
              _tmpCongito_userPool = _cursor.getString(_cursorIndexOfCongitoUserPool);
            }
            final String _tmpCognito_dashboardClient;
            if (_cursor.isNull(_cursorIndexOfCognitoDashboardClient)) {
              _tmpCognito_dashboardClient = null;
            } else {
              _tmpCognito_dashboardClient = _cursor.getString(_cursorIndexOfCognitoDashboardClient);
            }
            final String _tmpCognito_pocketClient;
            if (_cursor.isNull(_cursorIndexOfCognitoPocketClient)) {
              _tmpCognito_pocketClient = null;
            } else {
              _tmpCognito_pocketClient = _cursor.getString(_cursorIndexOfCognitoPocketClient);
            }
            // Constructor arguments must follow the order in which the columns were read above;
            // swapping two would silently mix up string fields, because all eight have the same
            // type.
            _result = new RegionSettings(_tmpRegion_name,_tmpRegion_aws,_tmpPlatform_endpoint,_tmpRest_endpoint,_tmpPush_endpoint,_tmpCongito_userPool,_tmpCognito_dashboardClient,_tmpCognito_pocketClient);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once, so the pooled statement is released here right away,
          // together with the cursor, even if reading throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because all eight columns are plain strings that need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
