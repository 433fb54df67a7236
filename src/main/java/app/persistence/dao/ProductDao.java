/*
 * Persists ProductEntity and BusinessDomainEntity rows in two Room tables, pairing each table with
 * an INSERT OR REPLACE adapter and a shared DELETE statement on one RoomDatabase. Single inserts
 * run as blocking calls, each in its own transaction. Both bulk deletes run through CoroutinesRoom
 * for suspending callers. Products are read per offer code as LiveData that re-queries whenever
 * the ProductEntity table changes, while business domains are read once per call by ref. Offer
 * codes go through AppUtils string converters in both directions, and the two product flags are
 * stored as integers, so the read paths must decode exactly what bind() writes.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.binding.AppUtils;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;
import fr.zalvonex.nexusone.agirplus.vo.OfferCode;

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

public final class ProductDao implements ProductsDao {
    public final RoomDatabase database;

    /**
     * Reused for each insertProduct call; it writes all five product columns, including both
     * flags.
     */
    public final EntityInsertionAdapter<ProductEntity> productInsertionAdapter;

    /**
     * Reused for each insertBusinessDomain call; the id is written from the entity, so a stored
     * row keeps the id the caller set.
     */
    public final EntityInsertionAdapter<BusinessDomainEntity> businessDomainInsertionAdapter;

    /**
     * Compiled DELETE reused across deleteAllBusinessDomains calls, which is why each acquire()
     * there is matched by release().
     */
    public final SharedSQLiteStatement deleteBusinessDomainsStatement;

    /**
     * Compiled DELETE reused across deleteAllProducts calls, paired with release() on both the
     * success path and the error path.
     */
    public final SharedSQLiteStatement deleteProductsStatement;

    public ProductDao(RoomDatabase _database) {
        this.database = _database;
        this.productInsertionAdapter = new EntityInsertionAdapter<ProductEntity>(_database) {
            @Override
            public String createQuery() {
                // A row whose key conflicts is replaced instead of raising a constraint error.
                // Bind positions 1 to 5 in bind() follow this column order.
                return "INSERT OR REPLACE INTO `ProductEntity` (`name`,`reference`,`offer_cd`,`precariousnessCompensation`,`hideIncomeTax`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          ProductEntity value) {
                // Name and reference, at positions 1 and 2, each bind SQL NULL when absent rather
                // than passing null to bindString.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    String _tmp = value.getName();
                    stmt.bindString(1, _tmp);
                }
                if (value.getReference() == null) {
                    stmt.bindNull(2);
                } else {
                    String _tmp_1 = value.getReference();
                    stmt.bindString(2, _tmp_1);
                }
                // The offer code is stored as AppUtils.offerCodeToString text, the same value
                // getProductsByOffer later compares against offer_cd; a null result binds NULL.
                final String _tmp_2 = AppUtils.offerCodeToString(value.getOfferCode());
                if (_tmp_2 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_2);
                }
                // Each flag is stored as an integer: true binds 1 and false binds 0. The read path
                // then maps any non-zero value back to true.
                final int _tmp_3 = value.isPrecariousnessCompensation() ? 1 : 0;
                stmt.bindLong(4, _tmp_3);
                final int _tmp_4 = value.isHideIncomeTax() ? 1 : 0;
                stmt.bindLong(5, _tmp_4);
            }
        };
        this.businessDomainInsertionAdapter = new EntityInsertionAdapter<BusinessDomainEntity>(_database) {
            @Override
            public String createQuery() {
                // Positions 1 to 3 in bind() follow the id, label, ref column order here.
                return "INSERT OR REPLACE INTO `BusinessDomainEntity` (`id`,`label`,`ref`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                          BusinessDomainEntity value) {
                // The id is a primitive long and is always bound, so position 1 has no NULL
                // branch; label and ref bind NULL when absent.
                stmt.bindLong(1, value.getId());
                if (value.getLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    String _tmp = value.getLabel();
                    stmt.bindString(2, _tmp);
                }
                if (value.getRef() == null) {
                    stmt.bindNull(3);
                } else {
                    String _tmp_1 = value.getRef();
                    stmt.bindString(3, _tmp_1);
                }
            }
        };
        this.deleteBusinessDomainsStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BusinessDomainEntity";
                return _query;
            }
        };
        this.deleteProductsStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ProductEntity";
                return _query;
            }
        };
    }

    @Override
    public Object deleteAllProducts(final Continuation<? super Unit> continuation) {
        // With the transaction flag set, CoroutinesRoom runs the callable for the suspending
        // caller and resumes the continuation with Unit once the delete commits, or with the
        // rethrown error.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken before database.beginTransaction(). On failure it goes back through release(),
                // and on success it is released below.
                final SupportSQLiteStatement _stmt = deleteProductsStatement.acquire();
                database.beginTransaction();
                final Unit _result;
                try {
                    // Removes every row but leaves the table in place, so later inserts and the
                    // LiveData query keep working.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } catch (Throwable _error) {
                    // There is no finally, so the error path calls database.endTransaction() itself before
                    // returning the statement and rethrowing.
                    database.endTransaction();
                    deleteProductsStatement.release(_stmt);
                    throw _error;
                }
                // Ending the transaction after setTransactionSuccessful commits the delete, which
                // lets the invalidation tracker refresh getProductsByOffer observers.
                database.endTransaction();
                // release the shared statement so it can be acquired again
                deleteProductsStatement.release(_stmt);
                return _result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<ProductEntity>> getProductsByOffer(final OfferCode offerCode) {
        final String _sql = "SELECT * FROM ProductEntity WHERE offer_cd = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument passes through the same offerCodeToString used in bind(), so a match needs
        // both sides to produce identical text. If it yields null, NULL is bound, and because
        // `offer_cd = NULL` is never true in SQL, the list is then empty.
        final String _tmp = AppUtils.offerCodeToString(offerCode);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // Only ProductEntity is observed, so a change to BusinessDomainEntity does not re-run this
        // query.
        return database.getInvalidationTracker().createLiveData(new String[]{"ProductEntity"}, false, new Callable<List<ProductEntity>>() {
            @Override
            public List<ProductEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_cd");
                    final int _cursorIndexOfPrecariousnessCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "precariousnessCompensation");
                    final int _cursorIndexOfHideIncomeTax = CursorUtil.getColumnIndexOrThrow(_cursor, "hideIncomeTax");
                    // Initial capacity equals the row count; no matching rows give an empty list,
                    // not null.
                    final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProductEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpReference;
                        _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        final OfferCode _tmpOfferCode;
                        _tmpOfferCode = AppUtils.stringToOfferCode(_cursor.getString(_cursorIndexOfOfferCode));
                        // The constructor takes only name, reference and offer code, so the two
                        // flags are applied through setters right after.
                        _item = new ProductEntity(_tmpName, _tmpReference, _tmpOfferCode);
                        final boolean _tmpPrecariousnessCompensation;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrecariousnessCompensation);
                        // Any non-zero stored value reads as true, matching the 1 or 0 written by
                        // bind().
                        _tmpPrecariousnessCompensation = _tmp_1 != 0;
                        _item.setPrecariousnessCompensation(_tmpPrecariousnessCompensation);
                        final boolean _tmpHideIncomeTax;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHideIncomeTax);
                        _tmpHideIncomeTax = _tmp_2 != 0;
                        _item.setHideIncomeTax(_tmpHideIncomeTax);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The bound query stays pooled while the LiveData can re-run it, and it is
                // released only when this callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public void insertProduct(final ProductEntity productEntity) {
        // This insert runs synchronously. database.setTransactionSuccessful() is reached only if the insert returns
        // normally, and database.endTransaction() runs in finally either way.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If insert() throws, setTransactionSuccessful is skipped and the endTransaction in
            // finally rolls the row back.
            productInsertionAdapter.insert(productEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<BusinessDomainEntity> getBusinessDomainsByRef(final String _ref) {
        final String _sql = "SELECT * FROM BusinessDomainEntity WHERE ref = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null _ref binds NULL, and since `ref = NULL` never matches in SQL, the result is then
        // an empty list.
        if (_ref == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _ref);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ref");
            final List<BusinessDomainEntity> _result = new ArrayList<BusinessDomainEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BusinessDomainEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRef;
                _tmpRef = _cursor.getString(_cursorIndexOfRef);
                // Each row rebuilds the entity through its three-argument constructor in id,
                // label, ref order.
                _item = new BusinessDomainEntity(_tmpId, _tmpLabel, _tmpRef);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Unlike the LiveData query, this one-shot query is released together with the cursor
            // in finally, as soon as the rows are read.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object deleteAllBusinessDomains(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken before database.beginTransaction(), goes back through release() on failure,
                // and is released below on success.
                final SupportSQLiteStatement _stmt = deleteBusinessDomainsStatement.acquire();
                database.beginTransaction();
                final Unit _result;
                try {
                    // Removes every business domain row; a later getBusinessDomainsByRef call then
                    // returns an empty list until new rows are inserted.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } catch (Throwable _error) {
                    // There is no finally, so this path calls database.endTransaction() before returning the
                    // statement and rethrowing.
                    database.endTransaction();
                    deleteBusinessDomainsStatement.release(_stmt);
                    throw _error;
                }
                database.endTransaction();
                // release the shared statement so it can be acquired again
                deleteBusinessDomainsStatement.release(_stmt);
                return _result;
            }
        }, continuation);
    }

    @Override
    public void insertBusinessDomain(final BusinessDomainEntity businessDomainEntity) {
        // This insert runs synchronously, and database.endTransaction() runs in finally whether or not the
        // insert throws.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If insert() throws, the transaction is never marked successful, so the
            // endTransaction in finally rolls the insert back.
            businessDomainInsertionAdapter.insert(businessDomainEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
