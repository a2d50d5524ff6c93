/*
 * Stores roaming-history rows, each a nullable location key and a roamedAt long, in the
 * roaminghistory table through Room. The constructor builds one insert adapter and one update
 * adapter, and each supplies its SQL and binds a row's fields. insert and update run those
 * adapters on a coroutine inside a transaction. insertOrUpdate runs the interface's default body
 * in one transaction. getAllRoamingHistory exposes the table as a Flow that re-queries whenever
 * Room marks the table as changed.
 */
package com.evneto.mobile.data.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of {@link com.evneto.mobile.data.local.RoamingHistoryDao}.
 */
@SuppressWarnings("unchecked")
public final class RoamingHistoryDao_Impl implements RoamingHistoryDao {
    /**
     * All statements run against this database, which also supplies the transactions and
     * table-invalidation tracking that the suspend methods and the Flow depend on.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter<RoamingHistory> insertionAdapterOfRoamingHistory;

    private final EntityDeletionOrUpdateAdapter<RoamingHistory> updateAdapterOfRoamingHistory;

    public RoamingHistoryDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfRoamingHistory = new EntityInsertionAdapter<RoamingHistory>(db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a row that hits a constraint conflict get skipped instead of
                // raising an error, so the insert reports -1 rather than a row id.
                return "INSERT OR IGNORE INTO `roaminghistory` (`locationPk`,`roamedAt`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoamingHistory value) {
                // A null key is bound as SQL NULL, never passed to bindString; roamedAt is a
                // primitive long and needs no null check.
                if (value.getLocationPk() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocationPk());
                }
                stmt.bindLong(2, value.getRoamedAt());
            }
        };
        this.updateAdapterOfRoamingHistory = new EntityDeletionOrUpdateAdapter<RoamingHistory>(db) {
            @Override
            public String createQuery() {
                // The new value and the WHERE key both come from locationPk, so an update only
                // rewrites roamedAt on the matching row and never moves a row to another key.
                return "UPDATE OR ABORT `roaminghistory` SET `locationPk` = ?,`roamedAt` = ? WHERE `locationPk` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoamingHistory value) {
                if (value.getLocationPk() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocationPk());
                }
                stmt.bindLong(2, value.getRoamedAt());
                // Parameter 3 is the WHERE key; when it is null, `locationPk = NULL` is never true
                // in SQL, so no row changes.
                if (value.getLocationPk() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocationPk());
                }
            }
        };
    }

    @Override
    public Object insert(final RoamingHistory roamingHistory,
            Continuation<? super Long> $completion) {
        // The true flag runs the callable in Room's transaction context rather than on the
        // caller's thread, and the explicit begin and end below commit the insert only if it
        // returns normally.
        return CoroutinesRoom.execute(db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                db.beginTransaction();
                try {
                    // Holds the new row id, or -1 when OR IGNORE skipped the row on a conflict.
                    long _result = insertionAdapterOfRoamingHistory.insertAndReturnId(roamingHistory);
                    db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // If setTransactionSuccessful was not reached, for example because the insert
                    // threw, ending the transaction rolls it back.
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final RoamingHistory roamingHistory,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // handle binds and runs the UPDATE; the changed-row count it returns is
                    // discarded, so an update that matches no row is not reported.
                    updateAdapterOfRoamingHistory.handle(roamingHistory);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertOrUpdate(final RoamingHistory roamingHistory,
            Continuation<? super Unit> $completion) {
        // withTransaction keeps one transaction open across suspension points, so every DAO call
        // made by the default body joins it and all of them commit or roll back together.
        return RoomDatabaseKt.withTransaction(db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                // Passing this object lets the default body call the DAO methods of this
                // implementation.
                return RoamingHistoryDao.DefaultImpls.insertOrUpdate(RoamingHistoryDao_Impl.this, roamingHistory, __cont);
            }
        }, $completion);
    }

    @Override
    public Flow<List<RoamingHistory>> getAllRoamingHistory() {
        final String _sql = "SELECT * FROM roaminghistory";
        // The query is acquired once per Flow, takes no arguments and is reused on every re-query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs again each time a write invalidates roaminghistory; false means the
        // reads do not run inside a transaction.
        return CoroutinesRoom.createFlow(db, false, new String[] {"roaminghistory"}, new Callable<List<RoamingHistory>>() {
            @Override
            public List<RoamingHistory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, and a missing column throws.
                    final int _cursorIndexOfLocationPk = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPk");
                    final int _cursorIndexOfRoamedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "roamedAt");
                    // The list is sized to the row count, so an empty table gives an empty list,
                    // not null.
                    final List<RoamingHistory> _result = new ArrayList<RoamingHistory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RoamingHistory _item;
                        final String _tmpLocationPk;
                        if (_cursor.isNull(_cursorIndexOfLocationPk)) {
                            _tmpLocationPk = null;
                        } else {
                            _tmpLocationPk = _cursor.getString(_cursorIndexOfLocationPk);
                        }
                        final long _tmpRoamedAt;
                        _tmpRoamedAt = _cursor.getLong(_cursorIndexOfRoamedAt);
                        _item = new RoamingHistory(_tmpLocationPk,_tmpRoamedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally releases it even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back to Room only when this callable is finalized, so its
                // lifetime is tied to the Flow.
                _statement.release();
            }
        });
    }

    /**
     * No type converters are needed because the two columns map directly to a String and a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
