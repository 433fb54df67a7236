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

import k.t.i;
import k.t.n_2;

import o.k_2;

/**
 * Data access for the ProductEntity and BusinessDomainEntity tables. Each table has its own delete
 * statement, so clearing one table leaves the other untouched.
 */
public final class ProductDao implements ProductsDao {
    public final i database;

    public final k.t.d<ProductEntity> productInsertionAdapter;

    public final k.t.d<BusinessDomainEntity> businessDomainInsertionAdapter;

    public final n_2 deleteBusinessDomainsStatement;

    public final n_2 deleteProductsStatement;

    public ProductDao(i _database) {
        this.database = _database;
        this.productInsertionAdapter = new k.t.d<ProductEntity>(_database) {
            @Override
            public String c() {
                // A row whose key conflicts is replaced instead of raising a constraint error.
                // Bind positions 1 to 5 in e() follow this column order.
                return "INSERT OR REPLACE INTO `ProductEntity` (`name`,`reference`,`offer_cd`,`precariousnessCompensation`,`hideIncomeTax`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void e(k.v.a.f.f_2 stmt,
                          ProductEntity value) {
                if (value.getName() == null) {
                    stmt.e.bindNull(1);
                } else {
                    String _tmp = value.getName();
                    stmt.e.bindString(1, _tmp);
                }
                if (value.getReference() == null) {
                    stmt.e.bindNull(2);
                } else {
                    String _tmp_1 = value.getReference();
                    stmt.e.bindString(2, _tmp_1);
                }
                final String _tmp_2 = AppUtils.offerCodeToString(value.getOfferCode());
                if (_tmp_2 == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, _tmp_2);
                }
                // The two flags are stored as 1 or 0. The read side treats any nonzero value as
                // true.
                final int _tmp_3 = value.isPrecariousnessCompensation() ? 1 : 0;
                stmt.e.bindLong(4, _tmp_3);
                final int _tmp_4 = value.isHideIncomeTax() ? 1 : 0;
                stmt.e.bindLong(5, _tmp_4);
            }
        };
        this.businessDomainInsertionAdapter = new k.t.d<BusinessDomainEntity>(_database) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `BusinessDomainEntity` (`id`,`label`,`ref`) VALUES (?,?,?)";
            }

            @Override
            public void e(k.v.a.f.f_2 stmt,
                          BusinessDomainEntity value) {
                // getId() is bound as a plain long with no null branch, so this column always gets
                // a number, never NULL.
                stmt.e.bindLong(1, value.getId());
                if (value.getLabel() == null) {
                    stmt.e.bindNull(2);
                } else {
                    String _tmp = value.getLabel();
                    stmt.e.bindString(2, _tmp);
                }
                if (value.getRef() == null) {
                    stmt.e.bindNull(3);
                } else {
                    String _tmp_1 = value.getRef();
                    stmt.e.bindString(3, _tmp_1);
                }
            }
        };
        this.deleteBusinessDomainsStatement = new n_2(_database) {
            @Override
            public String c() {
                final String _query = "DELETE FROM BusinessDomainEntity";
                return _query;
            }
        };
        this.deleteProductsStatement = new n_2(_database) {
            @Override
            public String c() {
                final String _query = "DELETE FROM ProductEntity";
                return _query;
            }
        };
    }

    @Override
    public Object deleteAllProducts(final o.o.d<? super k_2> continuation) {
        return k.t.b_2.a(database, true, new Callable<k_2>() {
            @Override
            public k_2 call() throws Exception {
                // The statement is taken before database.c(). On failure it goes back through d(),
                // and on success it is released below.
                final k.v.a.f.f_2 _stmt = deleteProductsStatement.a();
                database.c();
                final k_2 _result;
                try {
                    _stmt.b();
                    database.j();
                    _result = k_2.a;
                } catch (Throwable _error) {
                    // There is no finally, so the error path calls database.f() itself before
                    // returning the statement and rethrowing.
                    database.f();
                    deleteProductsStatement.d(_stmt);
                    throw _error;
                }
                database.f();
                // release the shared statement so it can be acquired again
                if (_stmt == deleteProductsStatement.c) {
                    deleteProductsStatement.a_4.set(false);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<ProductEntity>> getProductsByOfferCode(final OfferCode offerCode) {
        final String _sql = "SELECT * FROM ProductEntity WHERE offer_cd = ?";
        final k.t.k_2 _statement = k.t.k_2.h(_sql, 1);
        // A code that converts to null leaves the parameter NULL. offer_cd = NULL matches no row
        // in SQL, so the observed list is then always empty.
        final String _tmp = AppUtils.offerCodeToString(offerCode);
        if (_tmp == null) {
            _statement.l(1);
        } else {
            _statement.n(1, _tmp);
        }
        return database.e.b(new String[]{"ProductEntity"}, false, new Callable<List<ProductEntity>>() {
            @Override
            public List<ProductEntity> call() throws Exception {
                final Cursor _cursor = k.t.r.b_2.a(database, _statement, false, null);
                try {
                    // Indexes are resolved by column name once per run, so the SELECT * column
                    // order does not matter.
                    final int _cursorIndexOfName = k.s.a.A(_cursor, "name");
                    final int _cursorIndexOfReference = k.s.a.A(_cursor, "reference");
                    final int _cursorIndexOfOfferCode = k.s.a.A(_cursor, "offer_cd");
                    final int _cursorIndexOfPrecariousnessCompensation = k.s.a.A(_cursor, "precariousnessCompensation");
                    final int _cursorIndexOfHideIncomeTax = k.s.a.A(_cursor, "hideIncomeTax");
                    final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProductEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpReference;
                        _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        final OfferCode _tmpOfferCode;
                        _tmpOfferCode = AppUtils.stringToOfferCode(_cursor.getString(_cursorIndexOfOfferCode));
                        // The constructor takes only name, reference and offer code, so both flags
                        // must be applied through the setters that follow.
                        _item = new ProductEntity(_tmpName, _tmpReference, _tmpOfferCode);
                        final boolean _tmpPrecariousnessCompensation;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrecariousnessCompensation);
                        // Any nonzero integer reads as true: a stored 1 or 2 both give true, and
                        // only 0 gives false.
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
                    // The cursor is closed in finally even when building a row throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The observed query reuses _statement on every run, so it is released only here.
                _statement.o();
            }
        });
    }

    @Override
    public void insertProduct(final ProductEntity productEntity) {
        // This insert runs synchronously. database.j() is reached only if the insert returns
        // normally, and database.f() runs in finally either way.
        database.b();
        database.c();
        try {
            productInsertionAdapter.f(productEntity);
            database.j();
        } finally {
            database.f();
        }
    }

    @Override
    public List<BusinessDomainEntity> getBusinessDomainsByRef(final String _ref) {
        final String _sql = "SELECT * FROM BusinessDomainEntity WHERE ref = ?";
        final k.t.k_2 _statement = k.t.k_2.h(_sql, 1);
        if (_ref == null) {
            _statement.l(1);
        } else {
            _statement.n(1, _ref);
        }
        database.b();
        final Cursor _cursor = k.t.r.b_2.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = k.s.a.A(_cursor, "id");
            final int _cursorIndexOfLabel = k.s.a.A(_cursor, "label");
            final int _cursorIndexOfRef = k.s.a.A(_cursor, "ref");
            final List<BusinessDomainEntity> _result = new ArrayList<BusinessDomainEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BusinessDomainEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                final String _tmpRef;
                _tmpRef = _cursor.getString(_cursorIndexOfRef);
                _item = new BusinessDomainEntity(_tmpId, _tmpLabel, _tmpRef);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // This statement serves a single read, so it is released together with the cursor,
            // unlike the observed queries that keep theirs.
            _statement.o();
        }
    }

    @Override
    public Object deleteAllBusinessDomains(final o.o.d<? super k_2> continuation) {
        return k.t.b_2.a(database, true, new Callable<k_2>() {
            @Override
            public k_2 call() throws Exception {
                // The statement is taken before database.c(), goes back through d() on failure,
                // and is released below on success.
                final k.v.a.f.f_2 _stmt = deleteBusinessDomainsStatement.a();
                database.c();
                final k_2 _result;
                try {
                    _stmt.b();
                    database.j();
                    _result = k_2.a;
                } catch (Throwable _error) {
                    // There is no finally, so this path calls database.f() before returning the
                    // statement and rethrowing.
                    database.f();
                    deleteBusinessDomainsStatement.d(_stmt);
                    throw _error;
                }
                database.f();
                // release the shared statement so it can be acquired again
                if (_stmt == deleteBusinessDomainsStatement.c) {
                    deleteBusinessDomainsStatement.a_4.set(false);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public void insertBusinessDomain(final BusinessDomainEntity businessDomainEntity) {
        // This insert runs synchronously, and database.f() runs in finally whether or not the
        // insert throws.
        database.b();
        database.c();
        try {
            businessDomainInsertionAdapter.f(businessDomainEntity);
            database.j();
        } finally {
            database.f();
        }
    }
}
