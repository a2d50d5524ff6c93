/*
 * Stores and reads CustomStatus rows in the `custom_status` table. It offers a batch insert that
 * replaces conflicting rows, a delete of every row, a transactional updateData that runs the
 * interface's default logic, and a Flow that re-reads the whole table. The insert and delete each
 * run in a transaction of their own through CoroutinesRoom.execute. The Flow watches this table,
 * so a committed change to it makes the query run again and emit a fresh list. Values map column
 * by column: strings stay strings, null stays NULL, and the nullable is_deleted Boolean maps to
 * NULL, 1 or 0 and back.
 */
package com.evneto.mobile.data.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomStatusDao_Impl implements CustomStatusDao {
  private final RoomDatabase database;

  // Holds the compiled INSERT and binds one CustomStatus per execution.
  private final EntityInsertionAdapter<CustomStatus> insertionAdapterOfCustomStatus;

  // One DELETE statement reused across calls. acquire and release lend it out so two calls at the
  // same time do not bind the same statement.
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public CustomStatusDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfCustomStatus = new EntityInsertionAdapter<CustomStatus>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a row conflicts on a unique or primary key, SQLite deletes
        // the old row and inserts this one, so inserting an existing key overwrites it. `order` is
        // backquoted because ORDER is an SQL keyword.
        return "INSERT OR REPLACE INTO `custom_status` (`enabled`,`id`,`is_deleted`,`item_id`,`label`,`order`,`type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomStatus value) {
        if (value.getEnabled() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEnabled());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        final Integer _tmp;
        // Three states are kept: null binds NULL, true binds 1 and false binds 0, so a missing
        // value stays distinct from false.
        if (value.is_deleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.is_deleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getItem_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getItem_id());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrder());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_status";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<CustomStatus> customStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Binds and runs the statement once per element. An empty list inserts nothing and still
          // commits. If any element fails, the rows inserted before it are rolled back with the
          // rest.
          insertionAdapterOfCustomStatus.insert(customStatus);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateData(final List<CustomStatus> customStatus,
      final Continuation<? super Unit> continuation) {
    // withTransaction wraps the interface's default updateData, so every database call it makes
    // commits or rolls back as one. A reader therefore never sees a half-applied refresh.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> CustomStatusDao.DefaultImpls.updateData(CustomStatusDao_Impl.this, customStatus, __cont), continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        database.beginTransaction();
        try {
          // Removes every row. The count it returns is dropped, and an empty table is not an
          // error.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<CustomStatus>> getAllCustomStatusesAsFlow() {
    final String _sql = "SELECT * FROM custom_status";
    // Zero is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow observes the `custom_status` table and re-runs the call on every invalidation.
    // Passing false means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"custom_status"}, new Callable<List<CustomStatus>>() {
      @Override
      public List<CustomStatus> call() throws Exception {
        // Passing false keeps the live cursor instead of copying it into memory, and null gives no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so the column order of SELECT * does not
          // matter. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Sized to the row count so the list never grows while it is filled.
          final List<CustomStatus> _result = new ArrayList<CustomStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomStatus _item;
            final String _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _cursor.getString(_cursorIndexOfEnabled);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Boolean _tmpIs_deleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            if (_tmp == null) {
              _tmpIs_deleted = null;
            } else {
              // Any non-zero integer reads as true: 1 or 2 gives true, 0 gives false, and NULL
              // gives null.
              _tmpIs_deleted = _tmp != 0;
            }
            final String _tmpItem_id;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItem_id = null;
            } else {
              _tmpItem_id = _cursor.getString(_cursorIndexOfItemId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            // The arguments follow the constructor's order, which matches the table's column order
            // here.
            _item = new CustomStatus(_tmpEnabled,_tmpId,_tmpIs_deleted,_tmpItem_id,_tmpLabel,_tmpOrder,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed mapping does not leak the cursor; the query object stays
          // alive for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every column maps directly to a string or an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
