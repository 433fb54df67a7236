/*
 * Room data-access implementation for draft rows in the BusinessDraftEntity table. Writes go
 * through an insert-or-replace adapter that flattens an entity into 23 columns: strings as text or
 * NULL, booleans as 1 or 0, numbers as integers, the offer code through AppUtils, and nested
 * objects and the document list as Gson JSON. getBusinessDrafts reverses each conversion for the
 * rows of one partner mail. count returns a row total synchronously, and updateDraft deletes the
 * rows matching a business number and partner mail. The suspending methods hand their work to
 * CoroutinesRoom.execute and complete through the supplied Continuation.
 */
package app.persistence.dao;

import android.database.Cursor;

import app.binding.AppUtils;

import app.persistence.types.BeneficiaryNotOwnerToken;
import app.persistence.types.DocumentFileListToken;
import app.persistence.types.GsonProvider;
import app.persistence.types.InfoCustomerToken;
import app.persistence.types.LegalPersonToken;
import app.persistence.types.SiteInfosToken;
import app.persistence.types.VisiteProgressStatusToken;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity;
import fr.zalvonex.nexusone.agirplus.vo.BeneficiaireNotProprietaire;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer;
import fr.zalvonex.nexusone.agirplus.vo.LegalPerson;
import fr.zalvonex.nexusone.agirplus.vo.SiteInfos;
import fr.zalvonex.nexusone.agirplus.vo.VisiteProgressStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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

/**
 * Each instance builds its insert adapter and delete statement once on the given database and
 * reuses them for every call. The unchecked casts suppressed here follow the Gson parsing.
 */
@SuppressWarnings({"unchecked", "deprecation", "CanBeFinal"})
public final class BusinessDraftDaoImpl implements BusinessDraftsDao {
  // The database on which every query, statement and transaction here runs.
  public final RoomDatabase database;

  // One Gson holder both writes JSON in bind() and parses it in getBusinessDrafts, so both
  // directions share the same Gson settings.
  public final GsonProvider converter = new GsonProvider();

  // Holds the compiled insert SQL and binds a new entity into it on each insert.
  public final EntityInsertionAdapter<BusinessDraftEntity> insertionAdapter;

  // A shared compiled statement: acquire() hands it out and release() must follow, as updateDraft
  // does on both its success and failure paths.
  public final SharedSQLiteStatement deleteStatement;
  // Only builds the two statement holders; their SQL is compiled when each is first acquired.
  public BusinessDraftDaoImpl(RoomDatabase database) {
    this.database = database;
    // Replaces any existing row that conflicts on a unique key. Bind indexes 1 to 23 must follow
    // the column order in createQuery(), so adding a column means updating both.
    this.insertionAdapter = new EntityInsertionAdapter<BusinessDraftEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BusinessDraftEntity` (`partnerMail`,`businessNumber`,`offerCode`,`edl`,`contractNumber`,`productRef`,`precariousnessCompensation`,`hideIncomeTax`,`commentOtherDoc`,`totalRevenue`,`totalPersonneFoyer`,`aiOcrFirstPerson`,`edfValidatedWithoutDocument`,`modifyingState`,`aiOcrSecondPerson`,`aiOcrAddress`,`dateVisiteChantier`,`legalPerson`,`infoCustomer`,`beneficiaireNotProprietaire`,`siteInfos`,`status`,`documentList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each column gets exactly one bind. A null Java string becomes SQL NULL rather than text,
      // and getBusinessDrafts reads it back as null.
      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessDraftEntity value) {
        if (value.getPartnerMail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPartnerMail());
        }

        // businessNumber and partnerMail are the two columns that the delete statement matches on.
        if (value.getBusinessNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBusinessNumber());
        }

        // The offer code is stored as the text AppUtils produces, and stringToOfferCode turns it
        // back on read; a null result is stored as NULL.
        String _tmp = AppUtils.offerCodeToString(value.getOfferCode());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }

        if (value.getEdl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEdl());
        }

        if (value.getContractNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContractNumber());
        }

        if (value.getProductRef() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductRef());
        }

        // Booleans are stored as 1 or 0, and the read side treats any nonzero value as true.
        final int _tmp_1 = value.getPrecariousnessCompensation() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);

        final int _tmp_2 = value.getHideIncomeTax() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);

        if (value.getCommentOtherDoc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCommentOtherDoc());
        }

        long _tmp_3;
        // bindLong is the only integer bind the statement offers, so the value is widened to 64
        // bits before binding.
        _tmp_3 = value.getTotalRevenue();
        stmt.bindLong(10, _tmp_3);

        long _tmp_4;
        _tmp_4 = value.getTotalPersonneFoyer();
        stmt.bindLong(11, _tmp_4);

        if (value.getAiOcrFirstPerson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAiOcrFirstPerson());
        }

        final int _tmp_5 = value.getEdfValidatedWithoutDocument() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);

        final int _tmp_6 = value.getModifyingState() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);

        if (value.getAiOcrSecondPerson() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAiOcrSecondPerson());
        }

        if (value.getAiOcrAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAiOcrAddress());
        }

        // The visit date is stored as the text it holds, with no parsing or formatting here.
        if (value.getDateVisiteChantier() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDateVisiteChantier());
        }

        // Nested objects are written as Gson JSON text. getBusinessDrafts parses each column with
        // the matching TypeToken subclass, so renaming or retyping a field of these classes
        // changes how rows already stored decode.
        final String _tmp_7 = converter.gson.toJson(value.getLegalPerson());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }

        final String _tmp_8 = converter.gson.toJson(value.getInfoCustomer());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_8);
        }

        final String _tmp_9 = converter.gson.toJson(value.getBeneficiaireNotProprietaire());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }

        final String _tmp_10 = converter.gson.toJson(value.getSiteInfos());
        if (_tmp_10 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_10);
        }

        // The status object is also stored as JSON, so on read it is rebuilt through
        // VisiteProgressStatusToken.
        final String _tmp_11 = converter.gson.toJson(value.getStatus());
        if (_tmp_11 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_11);
        }

        // The whole document list is serialized into one column; reading restores a
        // List<DocumentFile> through DocumentFileListToken.
        final String _tmp_12 = converter.gson.toJson(value.getDocumentList());
        if (_tmp_12 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_12);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the business number and placeholder 2 the partner mail, which is the
        // order updateDraft binds them in. A NULL argument matches no row, because equality with
        // NULL is never true in SQL.
        final String _query = "DELETE FROM BusinessDraftEntity WHERE ? = businessNumber AND ? = partnerMail";
        return _query;
      }
    };
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(businessNumber) FROM BusinessDraftEntity";
    // 0 is the number of bind arguments; the query object comes from Room's pool and must be
    // released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied. The cursor is closed and the pooled query released in
    // finally on every path.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row, so 0 is returned only if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }



  @Override
  public Object getBusinessDrafts(final String partnerMail, Continuation<? super List<BusinessDraftEntity>> continuation) {
    final String _sql = "SELECT * FROM BusinessDraftEntity WHERE ? = partnerMail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (partnerMail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partnerMail);
    }
    // false runs this read outside a transaction.
    return CoroutinesRoom.execute(database, false, new Callable<List<BusinessDraftEntity>>() {
      @Override
      public List<BusinessDraftEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfPartnerMail = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerMail");
          final int _cursorIndexOfBusinessNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "businessNumber");
          final int _cursorIndexOfOfferCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offerCode");
          final int _cursorIndexOfEdl = CursorUtil.getColumnIndexOrThrow(_cursor, "edl");
          final int _cursorIndexOfContractNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractNumber");
          final int _cursorIndexOfProductRef = CursorUtil.getColumnIndexOrThrow(_cursor, "productRef");
          final int _cursorIndexOfPrecariousnessCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "precariousnessCompensation");
          final int _cursorIndexOfHideIncomeTax = CursorUtil.getColumnIndexOrThrow(_cursor, "hideIncomeTax");
          final int _cursorIndexOfCommentOtherDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "commentOtherDoc");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalPersonneFoyer = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPersonneFoyer");
          final int _cursorIndexOfAiOcrFirstPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "aiOcrFirstPerson");
          final int _cursorIndexOfEdfValidatedWithoutDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "edfValidatedWithoutDocument");
          final int _cursorIndexOfModifyingState = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyingState");
          final int _cursorIndexOfAiOcrSecondPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "aiOcrSecondPerson");
          final int _cursorIndexOfAiOcrAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "aiOcrAddress");
          final int _cursorIndexOfDateVisiteChantier = CursorUtil.getColumnIndexOrThrow(_cursor, "dateVisiteChantier");
          final int _cursorIndexOfLegalPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "legalPerson");
          final int _cursorIndexOfInfoCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCustomer");
          final int _cursorIndexOfBeneficiaireNotProprietaire = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiaireNotProprietaire");
          final int _cursorIndexOfSiteInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "siteInfos");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDocumentList = CursorUtil.getColumnIndexOrThrow(_cursor, "documentList");
          // Sized from the cursor's row count so the list need not grow.
          final List<BusinessDraftEntity> _result = new ArrayList<BusinessDraftEntity>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once, including the first.
          while (_cursor.moveToNext()) {
            final BusinessDraftEntity _item;
            _item = new BusinessDraftEntity();
            final String _tmpPartnerMail;
            _tmpPartnerMail = _cursor.getString(_cursorIndexOfPartnerMail);
            _item.setPartnerMail(_tmpPartnerMail);
            final String _tmpBusinessNumber;
            _tmpBusinessNumber = _cursor.getString(_cursorIndexOfBusinessNumber);
            _item.setBusinessNumber(_tmpBusinessNumber);
            final String _tmpOfferCode;
            _tmpOfferCode = _cursor.getString(_cursorIndexOfOfferCode);
            // Reverses the AppUtils.offerCodeToString conversion done in bind().
            _item.setOfferCode(AppUtils.stringToOfferCode(_tmpOfferCode));
            final String _tmpEdl;
            _tmpEdl = _cursor.getString(_cursorIndexOfEdl);
            _item.setEdl(_tmpEdl);
            final String _tmpContractNumber;
            _tmpContractNumber = _cursor.getString(_cursorIndexOfContractNumber);
            _item.setContractNumber(_tmpContractNumber);
            final String _tmpProductRef;
            _tmpProductRef = _cursor.getString(_cursorIndexOfProductRef);
            _item.setProductRef(_tmpProductRef);
            final boolean _tmpPrecariousnessCompensation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrecariousnessCompensation);
            _tmpPrecariousnessCompensation = _tmp != 0;
            _item.setPrecariousnessCompensation(_tmpPrecariousnessCompensation);
            final boolean _tmpHideIncomeTax;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHideIncomeTax);
            _tmpHideIncomeTax = _tmp_1 != 0;
            _item.setHideIncomeTax(_tmpHideIncomeTax);
            final String _tmpCommentOtherDoc;
            _tmpCommentOtherDoc = _cursor.getString(_cursorIndexOfCommentOtherDoc);
            _item.setCommentOtherDoc(_tmpCommentOtherDoc);
            final int _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getInt(_cursorIndexOfTotalRevenue);
            _item.setTotalRevenue(_tmpTotalRevenue);
            final int _tmpTotalPersonneFoyer;
            _tmpTotalPersonneFoyer = _cursor.getInt(_cursorIndexOfTotalPersonneFoyer);
            _item.setTotalPersonneFoyer(_tmpTotalPersonneFoyer);
            final String _tmpAiOcrFirstPerson;
            _tmpAiOcrFirstPerson = _cursor.getString(_cursorIndexOfAiOcrFirstPerson);
            _item.setAiOcrFirstPerson(_tmpAiOcrFirstPerson);
            final boolean _tmpEdfValidatedWithoutDocument;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEdfValidatedWithoutDocument);
            _tmpEdfValidatedWithoutDocument = _tmp_2 != 0;
            _item.setEdfValidatedWithoutDocument(_tmpEdfValidatedWithoutDocument);
            final boolean _tmpModifyingState;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfModifyingState);
            _tmpModifyingState = _tmp_3 != 0;
            _item.setModifyingState(_tmpModifyingState);
            final String _tmpAiOcrSecondPerson;
            _tmpAiOcrSecondPerson = _cursor.getString(_cursorIndexOfAiOcrSecondPerson);
            _item.setAiOcrSecondPerson(_tmpAiOcrSecondPerson);
            final String _tmpAiOcrAddress;
            _tmpAiOcrAddress = _cursor.getString(_cursorIndexOfAiOcrAddress);
            _item.setAiOcrAddress(_tmpAiOcrAddress);
            final String _tmpDateVisiteChantier;
            _tmpDateVisiteChantier = _cursor.getString(_cursorIndexOfDateVisiteChantier);
            _item.setDateVisiteChantier(_tmpDateVisiteChantier);
            final LegalPerson _tmpLegalPerson;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLegalPerson);
            // A SQL NULL column gives a null nested object. Otherwise Gson parses the JSON with
            // the type from LegalPersonToken, and the cast assumes the stored text decodes to that
            // class.
            if (_tmp_4 != null) {
              _tmpLegalPerson = (LegalPerson) converter.gson.fromJson(_tmp_4, new LegalPersonToken().getType());
            } else {
              _tmpLegalPerson = null;
            }
            _item.setLegalPerson(_tmpLegalPerson);
            final InfoCustomer _tmpInfoCustomer;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfInfoCustomer);
            if (_tmp_5 != null) {
              _tmpInfoCustomer = (InfoCustomer) converter.gson.fromJson(_tmp_5, new InfoCustomerToken().getType());
            } else {
              _tmpInfoCustomer = null;
            }
            _item.setInfoCustomer(_tmpInfoCustomer);
            final BeneficiaireNotProprietaire _tmpBeneficiaireNotProprietaire;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfBeneficiaireNotProprietaire);
            if (_tmp_6 != null) {
              _tmpBeneficiaireNotProprietaire = (BeneficiaireNotProprietaire) converter.gson.fromJson(_tmp_6, new BeneficiaryNotOwnerToken().getType());
            } else {
              _tmpBeneficiaireNotProprietaire = null;
            }
            _item.setBeneficiaireNotProprietaire(_tmpBeneficiaireNotProprietaire);
            final SiteInfos _tmpSiteInfos;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfSiteInfos);
            if (_tmp_7 != null) {
              _tmpSiteInfos = (SiteInfos) converter.gson.fromJson(_tmp_7, new SiteInfosToken().getType());
            } else {
              _tmpSiteInfos = null;
            }
            _item.setSiteInfos(_tmpSiteInfos);
            final VisiteProgressStatus _tmpStatus;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfStatus);
            if (_tmp_8 != null) {
              _tmpStatus = (VisiteProgressStatus) converter.gson.fromJson(_tmp_8, new VisiteProgressStatusToken().getType());
            } else {
              _tmpStatus = null;
            }
            _item.setStatus(_tmpStatus);
            final List<DocumentFile> _tmpDocumentList;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfDocumentList);
            if (_tmp_9 != null) {
              _tmpDocumentList = (List<DocumentFile>) converter.gson.fromJson(_tmp_9, new DocumentFileListToken().getType());
            } else {
              // Unlike the other JSON columns, a NULL document list becomes an empty list rather
              // than null, so this field is never null after a NULL column.
              _tmpDocumentList = Collections.emptyList();
            }
            _item.setDocumentList(_tmpDocumentList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertDraft(final BusinessDraftEntity draft, Continuation<? super Unit> continuation) {
    // true marks this as a write, so Room runs it as a transaction.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() is reached only when the insert returns normally, and endTransaction() in finally runs on every
        // path.
        database.beginTransaction();
        try {
          // Because the SQL is INSERT OR REPLACE, a draft whose unique key matches a stored row
          // replaces that whole row, including the columns that the new entity leaves null.
          insertionAdapter.insert(draft);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateDraft(final String partnerMail, final String businessNumber,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before beginTransaction(), so a binding failure happens outside the transaction.
        final SupportSQLiteStatement st = deleteStatement.acquire();
        // The bind order follows the DELETE query, business number at 1 and partner mail at 2,
        // which is the reverse of this method's parameter order.
        int _argIndex = 1;
        if (businessNumber == null) {
          st.bindNull(_argIndex);
        } else {
          st.bindString(_argIndex, businessNumber);
        }
        _argIndex = 2;
        if (partnerMail == null) {
          st.bindNull(_argIndex);
        } else {
          st.bindString(_argIndex, partnerMail);
        }
        database.beginTransaction();
        final Unit _result;
        try {
          // The count of deleted rows is discarded, so a caller cannot tell whether anything
          // matched.
          st.executeUpdateDelete();
          database.setTransactionSuccessful();
          _result = Unit.INSTANCE;
        } catch (Throwable e) {
          database.endTransaction();
          deleteStatement.release(st);
          throw e;
        }
        // Reached only on success, after setTransactionSuccessful().
        database.endTransaction();
        // Release the shared statement so it can be reused
        deleteStatement.release(st);
        return _result;
      }
    }, continuation);
  }
}
