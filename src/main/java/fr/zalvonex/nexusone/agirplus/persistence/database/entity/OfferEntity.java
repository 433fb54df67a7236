/*
 * Gson-mapped offer with a code, a type, a display name and its products, each read from the JSON
 * key named in its SerializedName. The constructor and the setters leave the product list
 * untouched, so only Gson fills it. The offer type has no setter.
 */
package fr.zalvonex.nexusone.agirplus.persistence.database.entity;

import fr.zalvonex.nexusone.agirplus.vo.OfferCode;
import fr.zalvonex.nexusone.agirplus.vo.OfferType;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OfferEntity {
    @SerializedName("code")
    private OfferCode offerCode;
    @SerializedName("type")
    private OfferType offerType;
    @SerializedName("name")
    private String name;
    @SerializedName("products")
    private List<ProductEntity> productEntityList;

    public OfferEntity(String name, OfferCode offerCode, OfferType offerType) {
        this.name = name;
        this.offerCode = offerCode;
        this.offerType = offerType;
    }

    public String getName() {
        return name;
    }

    public OfferCode getOfferCode() {
        return offerCode;
    }

    public OfferType getOfferType() {
        return offerType;
    }

    /**
     * Returns null on an instance built with the constructor, because only Gson deserialization
     * sets this list.
     */
    public List<ProductEntity> getProductEntityList() {
        return productEntityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferCode(OfferCode offerCode) {
        this.offerCode = offerCode;
    }
}
