/*
 * Gson wrapper pairing the list of offer entities, read from the "offers" key, with an integer
 * "signature". The list is stored exactly as given and has no setter, while the signature can be
 * replaced later.
 */
package fr.zalvonex.nexusone.agirplus.vo;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Offers {
    @SerializedName("offers")
    private List<OfferEntity> offerEntityList;
    @SerializedName("signature")
    private int signature;

    public Offers(List<OfferEntity> offerEntityList, int signature) {
        this.offerEntityList = offerEntityList;
        this.signature = signature;
    }

    public List<OfferEntity> getOfferEntityList() {
        return offerEntityList;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }
}
