/*
 * Gson-mapped payload describing a business to create, pairing the chosen offer and product with
 * the customer and optional legal person, beneficiary, visit date, document comment and site
 * details. The @SerializedName annotations set the JSON keys, which differ from several field
 * names, so renaming a Java field leaves the wire format unchanged while editing an annotation
 * string changes it. The constructor fills only offer code, product reference and customer; every
 * other field stays null until its setter is called.
 */
package fr.zalvonex.nexusone.agirplus.vo;

import com.google.gson.annotations.SerializedName;

public class BusinessSetup {
    /**
     * Serialized as "productReference", not "productRef".
     */
    @SerializedName("productReference")
    private String productRef;
    @SerializedName("offerCode")
    private OfferCode offerCode;
    @SerializedName("customer")
    private InfoCustomer customer;
    @SerializedName("legalPerson")
    private LegalPerson legalPerson;
    /**
     * Serialized as "beneficiaryNotOccupant" although the field and its accessors use the
     * beneficiaire naming.
     */
    @SerializedName("beneficiaryNotOccupant")
    private BeneficiaireNotProprietaire beneficiaire;
    /**
     * The visit date travels as a plain string under "preSiteVisitDate"; no format is checked
     * here.
     */
    @SerializedName("preSiteVisitDate")
    private String dateVisiteChantier;
    @SerializedName("documentComment")
    private String documentComment;
    @SerializedName("siteInfos")
    private SiteInfos siteInfos;

    /**
     * The three values a setup cannot be built without; a Gson-deserialized instance may still
     * leave any of them null if the JSON omits the key.
     */
    public BusinessSetup(OfferCode offerCode, String productRef, InfoCustomer customer) {
        this.offerCode = offerCode;
        this.productRef = productRef;
        this.customer = customer;
    }

    public BeneficiaireNotProprietaire getBeneficiaire() {
        return beneficiaire;
    }

    public InfoCustomer getCustomer() {
        return customer;
    }

    public String getDateVisiteChantier() {
        return dateVisiteChantier;
    }

    public String getDocumentComment() {
        return documentComment;
    }

    public LegalPerson getLegalPerson() {
        return legalPerson;
    }

    public OfferCode getOfferCode() {
        return offerCode;
    }

    public String getProductRef() {
        return productRef;
    }

    public SiteInfos getSiteInfos() {
        return siteInfos;
    }

    public void setBeneficiaire(BeneficiaireNotProprietaire beneficiaire) {
        this.beneficiaire = beneficiaire;
    }

    public void setCustomer(InfoCustomer customer) {
        this.customer = customer;
    }

    public void setDateVisiteChantier(String dateVisiteChantier) {
        this.dateVisiteChantier = dateVisiteChantier;
    }

    public void setDocumentComment(String documentComment) {
        this.documentComment = documentComment;
    }

    public void setLegalPerson(LegalPerson legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setOfferCode(OfferCode offerCode) {
        this.offerCode = offerCode;
    }

    public void setProductRef(String productRef) {
        this.productRef = productRef;
    }

    public void setSiteInfos(SiteInfos siteInfos) {
        this.siteInfos = siteInfos;
    }
}
