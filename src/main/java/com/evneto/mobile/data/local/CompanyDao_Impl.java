/*
 * Stores Company rows in the `company` table through Room with three suspend-style writes that
 * return through the Continuation: an insert that skips a row breaking a constraint, an update
 * that rewrites every column of the row with the same key, and an insert-or-update that runs the
 * interface's default logic inside one transaction. The insert and update each wrap their single
 * statement in a transaction of their own. The two adapters built in the constructor hold the SQL
 * and bind the same fourteen values in the same order. A column added to one must be added to
 * both, with the update's WHERE value kept last.
 */
package com.evneto.mobile.data.local;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDao_Impl implements CompanyDao {
  // Shared by both adapters and every method; each write begins and ends its transaction on this
  // database.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Company> insertionAdapterOfCompany;

  private final EntityDeletionOrUpdateAdapter<Company> updateAdapterOfCompany;

  public CompanyDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfCompany = new EntityInsertionAdapter<Company>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves a conflicting row untouched instead of failing; on Android such a
        // skipped insert reports -1 as the row id, and that is the value insert hands back.
        return "INSERT OR IGNORE INTO `company` (`companyPk`,`companyName`,`companyPkString`,`beacon_uuid`,`beacons_enabled`,`beacons_notifications`,`beacon_proximity_notification`,`beacon_proximity_verification`,`movements_enabled`,`movement_message_required`,`movement_approvals_enabled`,`movement_roaming_enabled`,`remote_enabled`,`location_verification_enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        // Placeholders follow the column list one for one: index 1 (companyPk) takes getId(), and
        // index 3 (companyPkString) takes getPk().
        stmt.bindLong(1, value.getId());
        // Each nullable string column binds SQL NULL for null, since bindString does not take
        // null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPk());
        }
        if (value.getBeacon_uuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBeacon_uuid());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; unlike the string columns, no
        // null check is made.
        _tmp = value.getBeacons_enabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBeacons_notifications() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getBeacon_proximity_notification() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBeacon_proximity_notification());
        }
        if (value.getBeacon_proximity_verification() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBeacon_proximity_verification());
        }
        final int _tmp_2;
        _tmp_2 = value.getMovements_enabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getMovement_message_required() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getMovement_approvals_enabled() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getMovement_roaming_enabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getRemote_enabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getLocation_verification_enabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
      }
    };
    this.updateAdapterOfCompany = new EntityDeletionOrUpdateAdapter<Company>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure undo just this statement and throw. companyPk is
        // both set and matched, so the key is rewritten with its own value.
        return "UPDATE OR ABORT `company` SET `companyPk` = ?,`companyName` = ?,`companyPkString` = ?,`beacon_uuid` = ?,`beacons_enabled` = ?,`beacons_notifications` = ?,`beacon_proximity_notification` = ?,`beacon_proximity_verification` = ?,`movements_enabled` = ?,`movement_message_required` = ?,`movement_approvals_enabled` = ?,`movement_roaming_enabled` = ?,`remote_enabled` = ?,`location_verification_enabled` = ? WHERE `companyPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPk());
        }
        if (value.getBeacon_uuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBeacon_uuid());
        }
        final int _tmp;
        _tmp = value.getBeacons_enabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBeacons_notifications() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getBeacon_proximity_notification() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBeacon_proximity_notification());
        }
        if (value.getBeacon_proximity_verification() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBeacon_proximity_verification());
        }
        final int _tmp_2;
        _tmp_2 = value.getMovements_enabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getMovement_message_required() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getMovement_approvals_enabled() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getMovement_roaming_enabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getRemote_enabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getLocation_verification_enabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
        // The WHERE value repeats the id from index 1. A Company whose id matches no row changes
        // nothing and raises no error.
        stmt.bindLong(15, value.getId());
      }
    };
  }

  @Override
  public Object insert(final Company company, final Continuation<? super Long> continuation) {
    // The true flag runs the callable as a transactional write through Room's coroutine support,
    // and the result resumes the continuation.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          long _result = insertionAdapterOfCompany.insertAndReturnId(company);
          // Marking success before endTransaction makes it commit. If the insert throws, this line
          // is skipped and the finally block rolls back.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Company company, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle returns the number of rows changed, but it is discarded, so the caller cannot
          // tell whether any row matched.
          updateAdapterOfCompany.handle(company);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertOrUpdate(final Company company, final Continuation<? super Unit> continuation) {
    // withTransaction wraps the interface's default insertOrUpdate, so the insert and update calls
    // it makes commit or roll back together.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> CompanyDao.DefaultImpls.insertOrUpdate(CompanyDao_Impl.this, company, __cont), continuation);
  }

  // Empty because no column needs a type converter; every value binds as a string, a long or NULL.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
