/*
 * Gson-mapped product that holds a name, a reference, two boolean display flags and a list of
 * business domains. It is tied to an offer through an OfferCode. Every field can be set after
 * construction.
 */
package fr.zalvonex.nexusone.agirplus.persistence.database.entity;

import fr.zalvonex.nexusone.agirplus.vo.OfferCode;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProductEntity {
    @SerializedName("name")
    private String name;
    @SerializedName("reference")
    private String reference;

    /**
     * A primitive boolean that stays false when the JSON has no such key, so an absent key and an
     * explicit false cannot be told apart.
     */
    @SerializedName("precariousnessCompensation")
    private boolean precariousnessCompensation;
    @SerializedName("hideIncomeTax")
    private boolean hideIncomeTax;
    /**
     * This field has no SerializedName, so its JSON key follows the Gson instance's field naming
     * rule instead of a fixed name.
     */
    private OfferCode offerCode;
    /**
     * Null until it is set through setBusinessDomainEntity or filled by Gson. The constructor does
     * not set it.
     */
    @SerializedName("businessDomains")
    private List<BusinessDomainEntity> businessDomainEntity;

    /**
     * Sets only the identity fields. Both flags start false and the business domain list starts
     * null.
     */
    public ProductEntity(String name, String reference, OfferCode offerCode) {
        this.name = name;
        this.reference = reference;
        this.offerCode = offerCode;
    }

    public List<BusinessDomainEntity> getBusinessDomainEntity() {
        return businessDomainEntity;
    }

    public String getName() {
        return name;
    }

    public OfferCode getOfferCode() {
        return offerCode;
    }

    public String getReference() {
        return reference;
    }

    public boolean isHideIncomeTax() {
        return hideIncomeTax;
    }

    public boolean isPrecariousnessCompensation() {
        return precariousnessCompensation;
    }

    public void setBusinessDomainEntity(List<BusinessDomainEntity> businessDomainEntity) {
        this.businessDomainEntity = businessDomainEntity;
    }

    public void setHideIncomeTax(boolean hideIncomeTax) {
        this.hideIncomeTax = hideIncomeTax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferCode(OfferCode offerCode) {
        this.offerCode = offerCode;
    }

    public void setPrecariousnessCompensation(boolean precariousnessCompensation) {
        this.precariousnessCompensation = precariousnessCompensation;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
