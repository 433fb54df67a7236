/*
 * Stores and reads OfferEntity rows in Room through an insertion adapter, a shared DELETE
 * statement and a SELECT query on one RoomDatabase. insertOffer writes one row inside a blocking
 * transaction. deleteAllOffers clears the table inside a transaction that CoroutinesRoom runs for
 * a suspending caller. loadOffers returns LiveData that re-runs the SELECT whenever the
 * invalidation tracker reports a change to OfferEntity. Offer codes pass through AppUtils string
 * converters in both directions, and offer types are stored by enum constant name, so reads must
 * map back the same strings that bind() writes.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.binding.AppUtils;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;
import fr.zalvonex.nexusone.agirplus.vo.OfferCode;
import fr.zalvonex.nexusone.agirplus.vo.OfferType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class OfferDao implements OffersDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<OfferEntity> offerInsertionAdapter;

    /**
     * Shared compiled DELETE reused across deleteAllOffers calls, which is why each acquire()
     * there is matched by release().
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public OfferDao(RoomDatabase _database) {
        this.database = _database;
        this.offerInsertionAdapter = new EntityInsertionAdapter<OfferEntity>(_database) {
            @Override
            public String createQuery() {
                // OR REPLACE swaps out a row whose key conflicts instead of failing with a
                // constraint error. The bind positions 1 to 3 in bind() must follow this column
                // order.
                return "INSERT OR REPLACE INTO `OfferEntity` (`name`,`offer_code`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          OfferEntity value) {
                // A null name binds SQL NULL at position 1 rather than calling bindString with
                // null.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    String _tmp = value.getName();
                    stmt.bindString(1, _tmp);
                }
                // Stored as AppUtils.offerCodeToString text, the mapping that loadOffers reverses
                // with stringToOfferCode; a null result binds NULL at position 2.
                final String _tmp_1 = AppUtils.offerCodeToString(value.getOfferCode());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                final OfferType _offerType = value.getOfferType();
                String _tmp_2 = null;
                // A null OfferType makes name() throw NullPointerException, which the catch
                // swallows so _tmp_2 stays null; otherwise the enum constant's name is stored.
                try {
                    _tmp_2 = _offerType.name();
                } catch (Exception ignored) {
                    // a missing type is stored as NULL
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_2);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM OfferEntity";
                return _query;
            }
        };
    }

    @Override
    public Object deleteAllOffers(final Continuation<? super Unit> continuation) {
        // With the transaction flag set, CoroutinesRoom runs the callable for a suspending caller
        // and resumes the continuation with Unit, or with the rethrown error.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken before database.beginTransaction(). On failure it goes back through release(),
                // and on success it is released below.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                final Unit _result;
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } catch (Throwable _error) {
                    // There is no finally here, so the error path must call database.endTransaction() itself
                    // before handing back the statement and rethrowing.
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                    throw _error;
                }
                database.endTransaction();
                // release the shared statement so it can be acquired again
                deleteAllStatement.release(_stmt);
                return _result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<OfferEntity>> loadOffers() {
        final String _sql = "SELECT * FROM OfferEntity";
        // No bind arguments; this pooled query object stays in use for as long as the LiveData may
        // re-run it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching OfferEntity makes the callable run again after an insertOffer or
        // deleteAllOffers commits, so observers receive a freshly read list; false means the read
        // is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"OfferEntity"}, false, new Callable<List<OfferEntity>>() {
            @Override
            public List<OfferEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow fails fast if the table lacks any of the three
                    // expected columns.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_code");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Capacity comes from the row count; an empty table yields an empty list, not
                    // null.
                    final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OfferEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final OfferCode _tmpOfferCode;
                        _tmpOfferCode = AppUtils.stringToOfferCode(_cursor.getString(_cursorIndexOfOfferCode));
                        final String _tmpTypeName = _cursor.getString(_cursorIndexOfType);
                        OfferType _tmpOfferType = null;
                        try {
                            _tmpOfferType = OfferType.valueOf(_tmpTypeName);
                        } catch (IllegalArgumentException ignored) {
                            // unknown type names are read back as null
                        }
                        _item = new OfferEntity(_tmpName, _tmpOfferCode, _tmpOfferType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a lookup or conversion throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released here rather than after each run, since every re-run of the LiveData
                // reuses the same bound query.
                _statement.release();
            }
        });
    }

    @Override
    public void insertOffer(final OfferEntity offerEntity) {
        // This insert runs synchronously. database.setTransactionSuccessful() is reached only when the insert returns
        // normally, and database.endTransaction() runs in finally on both outcomes.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If insert() throws, setTransactionSuccessful is skipped and the endTransaction in
            // finally rolls the row back.
            offerInsertionAdapter.insert(offerEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
