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

import k.t.i;
import k.t.n_2;

import o.k_2;

/**
 * Data access for the OfferEntity table. It offers a replacing insert, a suspending delete of
 * every row, and an observed read of all rows.
 */
public final class OfferDao implements OffersDao {
    public final i database;

    public final k.t.d<OfferEntity> offerInsertionAdapter;

    public final n_2 deleteAllStatement;

    public OfferDao(i _database) {
        this.database = _database;
        this.offerInsertionAdapter = new k.t.d<OfferEntity>(_database) {
            @Override
            public String c() {
                // OR REPLACE swaps out a row whose key conflicts instead of failing with a
                // constraint error. The bind positions 1 to 3 in e() must follow this column
                // order.
                return "INSERT OR REPLACE INTO `OfferEntity` (`name`,`offer_code`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void e(k.v.a.f.f_2 stmt,
                          OfferEntity value) {
                if (value.getName() == null) {
                    stmt.e.bindNull(1);
                } else {
                    String _tmp = value.getName();
                    stmt.e.bindString(1, _tmp);
                }
                // The offer code is stored as the string AppUtils gives for it, and a null string
                // is stored as NULL.
                final String _tmp_1 = AppUtils.offerCodeToString(value.getOfferCode());
                if (_tmp_1 == null) {
                    stmt.e.bindNull(2);
                } else {
                    stmt.e.bindString(2, _tmp_1);
                }
                final OfferType _offerType = value.getOfferType();
                String _tmp_2 = null;
                try {
                    _tmp_2 = _offerType.name();
                } catch (Exception ignored) {
                    // a missing type is stored as NULL
                }
                if (_tmp_2 == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, _tmp_2);
                }
            }
        };
        this.deleteAllStatement = new n_2(_database) {
            @Override
            public String c() {
                final String _query = "DELETE FROM OfferEntity";
                return _query;
            }
        };
    }

    @Override
    public Object deleteAllOffers(final o.o.d<? super k_2> continuation) {
        return k.t.b_2.a(database, true, new Callable<k_2>() {
            @Override
            public k_2 call() throws Exception {
                // The statement is taken before database.c(). On failure it goes back through d(),
                // and on success it is released below.
                final k.v.a.f.f_2 _stmt = deleteAllStatement.a();
                database.c();
                final k_2 _result;
                try {
                    _stmt.b();
                    database.j();
                    _result = k_2.a;
                } catch (Throwable _error) {
                    // There is no finally here, so the error path must call database.f() itself
                    // before handing back the statement and rethrowing.
                    database.f();
                    deleteAllStatement.d(_stmt);
                    throw _error;
                }
                database.f();
                // release the shared statement so it can be acquired again
                if (_stmt == deleteAllStatement.c) {
                    deleteAllStatement.a_4.set(false);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<OfferEntity>> getOffers() {
        final String _sql = "SELECT * FROM OfferEntity";
        final k.t.k_2 _statement = k.t.k_2.h(_sql, 0);
        return database.e.b(new String[]{"OfferEntity"}, false, new Callable<List<OfferEntity>>() {
            @Override
            public List<OfferEntity> call() throws Exception {
                final Cursor _cursor = k.t.r.b_2.a(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop, so the SELECT *
                    // column order does not matter.
                    final int _cursorIndexOfName = k.s.a.A(_cursor, "name");
                    final int _cursorIndexOfOfferCode = k.s.a.A(_cursor, "offer_code");
                    final int _cursorIndexOfType = k.s.a.A(_cursor, "type");
                    // An empty table gives an empty list, never null.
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
                    // Closed in finally so that a row conversion that throws does not leak the
                    // cursor.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Every call() reuses _statement, so it is released only here and not after each
                // read.
                _statement.o();
            }
        });
    }

    @Override
    public void insertOffer(final OfferEntity offerEntity) {
        // This insert runs synchronously. database.j() is reached only when the insert returns
        // normally, and database.f() runs in finally on both outcomes.
        database.b();
        database.c();
        try {
            offerInsertionAdapter.f(offerEntity);
            database.j();
        } finally {
            database.f();
        }
    }
}
