/*
 * Implements the Room database behind four tables (offers, products, business domains and business
 * drafts) by supplying the table SQL, the schema checks, the invalidation tracker and the DAO
 * getters. Room calls createOpenHelper to get a helper whose RoomOpenHelper callback creates the
 * tables on a new file, checks the live schema against the expected TableInfo on each open, and
 * drops all tables on destructive migration. The three DAO getters each build their DAO once per
 * database instance under the instance lock and cache it in a volatile field. clearAllTables
 * empties all four tables in one transaction.
 */
package fr.zalvonex.nexusone.agirplus.persistence.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.persistence.dao.BusinessDraftDaoImpl;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OfferDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductDao;
import app.persistence.dao.ProductsDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NexusOneDatabase_Impl extends NexusOneDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the unlocked first read
   * in the getter see a DAO that another thread has fully built.
   */
  public volatile OffersDao offerDao;

  public volatile ProductsDao productDao;

  public volatile BusinessDraftsDao draftDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty; the tracker watches
    // only the four table names listed, and observers are notified after writes to those tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OfferEntity","ProductEntity","BusinessDomainEntity","BusinessDraftEntity");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 14 must match the version in the @Database annotation on NexusOneDatabase;
    // RoomOpenHelper compares it with the version stored in the file to decide whether migrations
    // run.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room runs this when it falls back to destructive migration; IF EXISTS keeps it from
        // failing on a file where a table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `OfferEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `BusinessDomainEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `BusinessDraftEntity`");
      }

      // Nothing extra is needed after creation, because createAllTables has already built the
      // whole schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened connection in the RoomDatabase base class so later queries and
        // transactions go through it.
        mDatabase = _db;
        // Turns on the ON DELETE CASCADE from ProductEntity to OfferEntity declared below.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection so observers of the four tables are told
        // about writes.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Offer rows are keyed by offer_code, which ProductEntity.offer_cd refers to.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`name` TEXT NOT NULL, `offer_code` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`offer_code`))");
        // offer_cd is nullable, so a product may have no offer. With foreign keys on, deleting an
        // offer deletes its products, while a change to a referenced offer_code is not cascaded
        // (NO ACTION).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductEntity` (`name` TEXT, `reference` TEXT NOT NULL, `offer_cd` TEXT, `precariousnessCompensation` INTEGER NOT NULL, `hideIncomeTax` INTEGER NOT NULL, PRIMARY KEY(`reference`), FOREIGN KEY(`offer_cd`) REFERENCES `OfferEntity`(`offer_code`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index on the child column lets the cascade find an offer's products without scanning
        // the table; onValidateSchema expects it under this exact name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ProductEntity_offer_cd` ON `ProductEntity` (`offer_cd`)");
        // Composite key: the same id may appear more than once as long as ref differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusinessDomainEntity` (`id` INTEGER NOT NULL, `label` TEXT, `ref` TEXT NOT NULL, PRIMARY KEY(`id`, `ref`))");
        // Drafts are keyed by the pair (partnerMail, businessNumber). offerCode and productRef are
        // plain text with no foreign key, so deleting an offer or a product leaves drafts
        // untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BusinessDraftEntity` (`partnerMail` TEXT NOT NULL, `businessNumber` TEXT NOT NULL, `offerCode` TEXT, `edl` TEXT, `contractNumber` TEXT, `productRef` TEXT, `precariousnessCompensation` INTEGER NOT NULL, `hideIncomeTax` INTEGER NOT NULL, `commentOtherDoc` TEXT, `totalRevenue` INTEGER NOT NULL, `totalPersonneFoyer` INTEGER NOT NULL, `aiOcrFirstPerson` TEXT, `edfValidatedWithoutDocument` INTEGER NOT NULL, `modifyingState` INTEGER NOT NULL, `aiOcrSecondPerson` TEXT, `aiOcrAddress` TEXT, `dateVisiteChantier` TEXT, `legalPerson` TEXT, `infoCustomer` TEXT, `beneficiaireNotProprietaire` TEXT, `siteInfos` TEXT, `status` TEXT NOT NULL, `documentList` TEXT, PRIMARY KEY(`partnerMail`, `businessNumber`))");
        // Room keeps the schema identity in row 42 of this table; on later opens RoomOpenHelper
        // compares the stored value with the one passed to its constructor, which exposes a schema
        // change that came without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f4238988eb0ecac9b8d3b83a0b1bc0f')");
      }

      // Checks the tables one at a time and returns on the first mismatch, naming the entity class
      // and printing the expected and found TableInfo. Each Column gives the name, type affinity,
      // not-null flag, primary-key position (0 when not part of the key) and default. For example,
      // partnerMail is position 1 and businessNumber is 2, matching PRIMARY KEY(partnerMail,
      // businessNumber).
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsOfferEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsOfferEntity.put("offer_code", new TableInfo.Column("offer_code", "TEXT", true, 1, null, 1));
        _columnsOfferEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfferEntity = new TableInfo("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        // equals compares columns, foreign keys and indices, so any change to a column must be
        // made both in createAllTables and here, or every open fails validation.
        final TableInfo _existingOfferEntity = TableInfo.read(_db, "OfferEntity");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "OfferEntity(fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsProductEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsProductEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("reference", new TableInfo.Column("reference", "TEXT", true, 1, null, 1));
        _columnsProductEntity.put("offer_cd", new TableInfo.Column("offer_cd", "TEXT", false, 0, null, 1));
        _columnsProductEntity.put("precariousnessCompensation", new TableInfo.Column("precariousnessCompensation", "INTEGER", true, 0, null, 1));
        _columnsProductEntity.put("hideIncomeTax", new TableInfo.Column("hideIncomeTax", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns; they must match the FOREIGN KEY clause in
        // createAllTables exactly.
        _foreignKeysProductEntity.add(new TableInfo.ForeignKey("OfferEntity", "CASCADE", "NO ACTION", Arrays.asList("offer_cd"), Arrays.asList("offer_code")));
        final HashSet<TableInfo.Index> _indicesProductEntity = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, as in the CREATE INDEX statement.
        _indicesProductEntity.add(new TableInfo.Index("index_ProductEntity_offer_cd", false, Arrays.asList("offer_cd")));
        final TableInfo _infoProductEntity = new TableInfo("ProductEntity", _columnsProductEntity, _foreignKeysProductEntity, _indicesProductEntity);
        final TableInfo _existingProductEntity = TableInfo.read(_db, "ProductEntity");
        if (! _infoProductEntity.equals(_existingProductEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductEntity(fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity).\n"
                  + " Expected:\n" + _infoProductEntity + "\n"
                  + " Found:\n" + _existingProductEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBusinessDomainEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsBusinessDomainEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBusinessDomainEntity.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsBusinessDomainEntity.put("ref", new TableInfo.Column("ref", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessDomainEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessDomainEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessDomainEntity = new TableInfo("BusinessDomainEntity", _columnsBusinessDomainEntity, _foreignKeysBusinessDomainEntity, _indicesBusinessDomainEntity);
        final TableInfo _existingBusinessDomainEntity = TableInfo.read(_db, "BusinessDomainEntity");
        if (! _infoBusinessDomainEntity.equals(_existingBusinessDomainEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BusinessDomainEntity(fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity).\n"
                  + " Expected:\n" + _infoBusinessDomainEntity + "\n"
                  + " Found:\n" + _existingBusinessDomainEntity);
        }
        // A capacity of 23 equals the number of columns put below, which is also the column count
        // of the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsBusinessDraftEntity = new HashMap<String, TableInfo.Column>(23);
        _columnsBusinessDraftEntity.put("partnerMail", new TableInfo.Column("partnerMail", "TEXT", true, 1, null, 1));
        _columnsBusinessDraftEntity.put("businessNumber", new TableInfo.Column("businessNumber", "TEXT", true, 2, null, 1));
        _columnsBusinessDraftEntity.put("offerCode", new TableInfo.Column("offerCode", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("edl", new TableInfo.Column("edl", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("contractNumber", new TableInfo.Column("contractNumber", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("productRef", new TableInfo.Column("productRef", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("precariousnessCompensation", new TableInfo.Column("precariousnessCompensation", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("hideIncomeTax", new TableInfo.Column("hideIncomeTax", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("commentOtherDoc", new TableInfo.Column("commentOtherDoc", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("totalRevenue", new TableInfo.Column("totalRevenue", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("totalPersonneFoyer", new TableInfo.Column("totalPersonneFoyer", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("aiOcrFirstPerson", new TableInfo.Column("aiOcrFirstPerson", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("edfValidatedWithoutDocument", new TableInfo.Column("edfValidatedWithoutDocument", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("modifyingState", new TableInfo.Column("modifyingState", "INTEGER", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("aiOcrSecondPerson", new TableInfo.Column("aiOcrSecondPerson", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("aiOcrAddress", new TableInfo.Column("aiOcrAddress", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("dateVisiteChantier", new TableInfo.Column("dateVisiteChantier", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("legalPerson", new TableInfo.Column("legalPerson", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("infoCustomer", new TableInfo.Column("infoCustomer", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("beneficiaireNotProprietaire", new TableInfo.Column("beneficiaireNotProprietaire", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("siteInfos", new TableInfo.Column("siteInfos", "TEXT", false, 0, null, 1));
        _columnsBusinessDraftEntity.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsBusinessDraftEntity.put("documentList", new TableInfo.Column("documentList", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessDraftEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessDraftEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessDraftEntity = new TableInfo("BusinessDraftEntity", _columnsBusinessDraftEntity, _foreignKeysBusinessDraftEntity, _indicesBusinessDraftEntity);
        final TableInfo _existingBusinessDraftEntity = TableInfo.read(_db, "BusinessDraftEntity");
        if (! _infoBusinessDraftEntity.equals(_existingBusinessDraftEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BusinessDraftEntity(fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity).\n"
                  + " Expected:\n" + _infoBusinessDraftEntity + "\n"
                  + " Found:\n" + _existingBusinessDraftEntity);
        }
        // All four tables matched, so Room goes on opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f4238988eb0ecac9b8d3b83a0b1bc0f", "5406580d7031e25b1787107120d9458f");
    // Only the context is required here; the name is passed to the helper configuration unchanged.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory from the configuration builds the actual helper. The callback above runs only
    // when Room later opens a database through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the order of the deletes does not matter:
      // ProductEntity rows may briefly point at deleted offers without failing a statement. With
      // foreign keys on, deleting OfferEntity rows also cascades to the products that reference
      // them.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `OfferEntity`");
      _db.execSQL("DELETE FROM `ProductEntity`");
      _db.execSQL("DELETE FROM `BusinessDomainEntity`");
      _db.execSQL("DELETE FROM `BusinessDraftEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An exception from any DELETE
      // therefore rolls back all four tables together.
      super.endTransaction();
    }
  }

  @Override
  public OffersDao offerDao() {
    // Double-checked locking: the fast path reads the volatile field without the lock, and the
    // second null check inside the lock stops two threads from each building a DAO.
    if (offerDao != null) {
      return offerDao;
    } else {
      synchronized(this) {
        if(offerDao == null) {
          offerDao = new OfferDao(this);
        }
        return offerDao;
      }
    }
  }

  @Override
  public ProductsDao productDao() {
    // Same lazy, once-per-instance creation as offerDao, here building a ProductDao bound to this
    // database.
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        if(productDao == null) {
          productDao = new ProductDao(this);
        }
        return productDao;
      }
    }
  }

  @Override
  public BusinessDraftsDao draftDao() {
    // Same lazy, once-per-instance creation, here building a BusinessDraftDaoImpl bound to this
    // database.
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new BusinessDraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }
}
