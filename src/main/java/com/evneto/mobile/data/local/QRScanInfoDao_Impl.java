/*
 * Persists and observes QR scan data in the SQLite table qrscaninfo through Room; each row holds
 * an integer id, a URL and a type. The constructor builds one insert adapter, one update adapter
 * and three reusable fixed statements against the shared RoomDatabase. Each suspend write method
 * runs one of these inside its own transaction via CoroutinesRoom. The three read methods return
 * Flows that re-run their LIMIT 1 query whenever Room reports a change to qrscaninfo, so any write
 * made here makes them emit again. The type setter and the URL clearer touch only the row whose id
 * is 1.
 */
package com.evneto.mobile.data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QRScanInfoDao_Impl implements QRScanInfoDao {
  private final RoomDatabase __db;

  // Writes a whole QRScanInfo with INSERT OR REPLACE, so inserting an id that already exists
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<QRScanInfo> __insertionAdapterOfQRScanInfo;

  // Rewrites every column of the row matched by the entity's own id; a QRScanInfo whose id has no
  // row changes nothing.
  private final EntityDeletionOrUpdateAdapter<QRScanInfo> __updateAdapterOfQRScanInfo;

  // Each SharedSQLiteStatement field holds fixed SQL that is reused between calls; every use
  // acquires the statement and releases it once the transaction has ended.
  private final SharedSQLiteStatement __preparedStmtOfSetQRScanInfoType;

  private final SharedSQLiteStatement __preparedStmtOfClearQRScanInfoURL;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public QRScanInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQRScanInfo = new EntityInsertionAdapter<QRScanInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `qrscaninfo` (`qrScanInfoId`,`qrUrl`,`qrType`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final QRScanInfo value) {
        // Binding order must match the placeholders in createQuery: id, URL, type. A null string
        // is bound as SQL NULL because bindString is never given null here.
        stmt.bindLong(1, value.getQrScanInfoId());
        if (value.getQrUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQrUrl());
        }
        if (value.getQrType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQrType());
        }
      }
    };
    this.__updateAdapterOfQRScanInfo = new EntityDeletionOrUpdateAdapter<QRScanInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `qrscaninfo` SET `qrScanInfoId` = ?,`qrUrl` = ?,`qrType` = ? WHERE `qrScanInfoId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final QRScanInfo value) {
        stmt.bindLong(1, value.getQrScanInfoId());
        if (value.getQrUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQrUrl());
        }
        if (value.getQrType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQrType());
        }
        // The id is bound a second time for the WHERE clause. For example, id 1 with a null URL
        // and type "a" runs SET qrScanInfoId = 1, qrUrl = NULL, qrType = 'a' WHERE qrScanInfoId =
        // 1.
        stmt.bindLong(4, value.getQrScanInfoId());
      }
    };
    this.__preparedStmtOfSetQRScanInfoType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the row with id 1 is changed; if that row does not exist, the update affects
        // nothing and no row is created.
        final String _query = "UPDATE qrscaninfo set qrType = ? WHERE qrScanInfoId = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearQRScanInfoURL = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets the URL of row 1 to NULL and leaves its type as it was, so the URL flow then emits
        // null while the type flow keeps its value.
        final String _query = "UPDATE qrscaninfo set qrUrl = NULL WHERE qrScanInfoId = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row, after which all three flows emit null.
        final String _query = "DELETE FROM qrscaninfo";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final QRScanInfo qRScanInfo, final Continuation<? super Long> continuation) {
    // The true argument marks the block as transactional so Room runs it on its transaction
    // dispatcher. The explicit begin/end pair still wraps the work, and endTransaction in finally
    // rolls back if the insert throws before setTransactionSuccessful.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // Returns the SQLite row id of the inserted or replacing row as the coroutine's result.
        long _result = __insertionAdapterOfQRScanInfo.insertAndReturnId(qRScanInfo);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object update(final QRScanInfo qRScanInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // handle returns how many rows matched; that count is dropped and callers only get Unit.
        __updateAdapterOfQRScanInfo.handle(qRScanInfo);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object insertOrUpdate(final QRScanInfo qRScanInfo, final Continuation<? super Unit> continuation) {
    // Delegates to the interface's default body, wrapped in withTransaction so every DAO call it
    // makes on this instance commits or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> QRScanInfoDao.DefaultImpls.insertOrUpdate(QRScanInfoDao_Impl.this, qRScanInfo, __cont), continuation);
  }

  @Override
  public Object setQRScanInfoType(final String type, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // The parameter is bound before the transaction opens; a null type is stored as SQL NULL.
      final SupportSQLiteStatement _stmt = __preparedStmtOfSetQRScanInfoType.acquire();
      int _argIndex = 1;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        // Release comes after endTransaction, inside finally, so the shared statement is returned
        // for the next caller even when the update throws.
        __preparedStmtOfSetQRScanInfoType.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object clearQRScanInfoURL(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearQRScanInfoURL.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfClearQRScanInfoURL.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object delete(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfDelete.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Flow<String> getQRScanInfoUrlAsFlow() {
    final String _sql = "SELECT qrUrl FROM qrscaninfo LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once per Flow because the same query is re-run on every change
    // notification. The false argument means no transaction, and the array names the table whose
    // invalidation triggers a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"qrscaninfo"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // An empty table and a NULL column both yield null. Because LIMIT 1 has no ORDER BY,
          // with several rows it reads whichever row SQLite returns first.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, since the flow
      // may call it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<String> getQRScanInfoTypeAsFlow() {
    // Same shape as the URL flow, but reads the qrType column.
    final String _sql = "SELECT qrType FROM qrscaninfo LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"qrscaninfo"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<QRScanInfo> getQRScanInfoAsFlow() {
    final String _sql = "SELECT * FROM qrscaninfo LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"qrscaninfo"}, new Callable<QRScanInfo>() {
      @Override
      public QRScanInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved by name, so SELECT * keeps working if the column order
          // changes; a missing column throws instead of misreading data.
          final int _cursorIndexOfQrScanInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "qrScanInfoId");
          final int _cursorIndexOfQrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "qrUrl");
          final int _cursorIndexOfQrType = CursorUtil.getColumnIndexOrThrow(_cursor, "qrType");
          final QRScanInfo _result;
          if (_cursor.moveToFirst()) {
            final int _tmpQrScanInfoId;
            _tmpQrScanInfoId = _cursor.getInt(_cursorIndexOfQrScanInfoId);
            final String _tmpQrUrl;
            if (_cursor.isNull(_cursorIndexOfQrUrl)) {
              _tmpQrUrl = null;
            } else {
              _tmpQrUrl = _cursor.getString(_cursorIndexOfQrUrl);
            }
            final String _tmpQrType;
            if (_cursor.isNull(_cursorIndexOfQrType)) {
              _tmpQrType = null;
            } else {
              _tmpQrType = _cursor.getString(_cursorIndexOfQrType);
            }
            _result = new QRScanInfo(_tmpQrScanInfoId,_tmpQrUrl,_tmpQrType);
          } else {
            // With no row, the flow emits null rather than a QRScanInfo.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column maps directly to int or String without a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
