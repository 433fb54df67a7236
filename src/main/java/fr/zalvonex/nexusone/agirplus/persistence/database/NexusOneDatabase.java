package fr.zalvonex.nexusone.agirplus.persistence.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;

/**
 * Room database for offers, products and business drafts. Each accessor hands out the DAO for one
 * area, and this database object keeps that instance and returns it on every later call.
 */
@Database(entities = {OfferEntity.class, ProductEntity.class, BusinessDomainEntity.class, BusinessDraftEntity.class}, version = 14, exportSchema = false)
public abstract class NexusOneDatabase extends RoomDatabase {

    /**
     * Retrieve an Offers DAO : provides Offer Database layer.
     *
     * @return Offer DAO
     */
    public abstract OffersDao offerDao();

    /**
     * Retrieve a Products DAO : provides Product Database layer.
     *
     * @return Products DAO
     */
    public abstract ProductsDao productDao();

    /**
     * Retrieve a BusinessDraft DAO : provides BusinessDraft Database layer.
     *
     * @return BusinessDraft DAO
     */
    public abstract BusinessDraftsDao draftDao();

}
