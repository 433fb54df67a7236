/*
 * Mutable in-memory state of one business draft: customer, site, legal person and beneficiary
 * objects, household and photo counters, visit status, the OCR-extracted strings and a list of
 * attached documents. Screens read and write it through plain getters and setters, while three
 * methods work on the shared document list in place, filtering or deleting by DocumentType. The
 * two reset methods return the same instance for chaining and differ only in what they keep:
 * resetFromSelectDocuments keeps the product reference, offer code, business number and
 * precariousness flag, while deleteAllButPartnerMail also clears those. Both resets keep
 * partnerMail, hideIncomeTax and the duplicate flag untouched.
 */
package fr.zalvonex.nexusone.agirplus.vo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusinessDraft {
    private InfoCustomer infoCustomer;
    private SiteInfos siteInfos;
    /**
     * Starts at -1 rather than 0, and both resets put it back to -1, so code reading it can tell
     * the initial value apart from a counter that has reached zero.
     */
    private int remainingAttempsToSendManuallyEdfInfo = -1;
    private LegalPerson legalPerson;
    private BeneficiaireNotProprietaire beneficiaireNotProprietaire;
    private String commentOtherDoc;
    private int totalPersonneFoyer;
    private int totalRevenue;
    private boolean hideIncomeTax;
    /**
     * Created eagerly so getStatus is non-null on a fresh draft; the resets install a new instance
     * instead of mutating this one, so any caller still holding the old status object keeps its
     * old values.
     */
    private VisiteProgressStatus status = new VisiteProgressStatus();
    private String dateVisiteChantier;
    private String edl;
    private boolean edfValidatedWithoutDocument;
    private boolean modifyingState = false;
    private String productRef;
    private String businessNumber;
    private boolean precariousnessCompensation;
    private OfferCode offerCode;
    private String contractNumber;
    private int otherDocCount;
    private int beforeSitePhotoCount;
    private String partnerMail;

    private String aiOcrAddress;
    private String aiOcrFirstPerson;
    private String aiOcrSecondPerson;
    /**
     * Shared, mutable list: getDocumentList() hands it out directly and the resets clear it in
     * place, so setDocumentList(null) would make clear(), deleteDocuments and the filtering getter
     * throw NullPointerException.
     */
    private List<DocumentFile> documentList = new ArrayList<>();
    private boolean isThereDuplicate = false;

    /**
     * Full reset for a new business; compared with resetFromSelectDocuments it additionally nulls
     * businessNumber, productRef and offerCode and clears precariousnessCompensation.
     */
    public BusinessDraft deleteAllButPartnerMail() {
        // Clears the existing list object rather than replacing it, so a list passed in through
        // setDocumentList is emptied for its other holders too.
        getDocumentList().clear();
        setOtherDocCount(0);
        setTotalPersonneFoyer(0);
        setTotalRevenue(0);
        setBeforeSitePhotoCount(0);
        setInfoCustomer(null);
        setSiteInfos(null);
        setLegalPerson(null);
        // Reset to an empty string, not null, unlike the other string fields here.
        setCommentOtherDoc("");
        setBeneficiaireNotProprietaire(null);
        setStatus(new VisiteProgressStatus());
        setDateVisiteChantier(null);
        setBusinessNumber(null);
        setProductRef(null);
        setOfferCode(null);
        setEdl(null);
        setEdfValidatedWithoutDocument(false);
        setModifyingState(false);
        setRemainingAttempsToSendManuallyEdfInfo(-1);
        setPrecariousnessCompensation(false);
        setContractNumber(null);
        setAiOcrAddress(null);
        setAiOcrFirstPerson(null);
        setAiOcrSecondPerson(null);
        return this;
    }

    /**
     * Removes matching entries through the iterator, which is the only way to delete during
     * iteration without a ConcurrentModificationException; e.g. a list [EDF, AI, EDF] with type
     * EDF leaves [AI].
     */
    public void deleteDocuments(DocumentType documentType) {
        Iterator<DocumentFile> iterator = documentList.iterator();
        while (iterator.hasNext()) {
            DocumentFile next = iterator.next();
            // Enum constants are singletons, so identity comparison is exact; a null documentType
            // matches only entries whose type is null.
            if (next.getType() == documentType) {
                iterator.remove();
            }
        }
    }

    public String getAiOcrAddress() {
        return aiOcrAddress;
    }

    public String getAiOcrFirstPerson() {
        return aiOcrFirstPerson;
    }

    public String getAiOcrSecondPerson() {
        return aiOcrSecondPerson;
    }

    public int getBeforeSitePhotoCount() {
        return beforeSitePhotoCount;
    }

    public BeneficiaireNotProprietaire getBeneficiaireNotProprietaire() {
        return beneficiaireNotProprietaire;
    }

    public String getBusinessNumber() {
        return businessNumber;
    }

    public String getCommentOtherDoc() {
        return commentOtherDoc;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getDateVisiteChantier() {
        return dateVisiteChantier;
    }

    public List<DocumentFile> getDocumentList() {
        return documentList;
    }

    /**
     * Returns a new list each call, so adding to or removing from the result does not change the
     * draft; use deleteDocuments or the unfiltered getter to change the stored list.
     */
    public List<DocumentFile> getDocumentList(DocumentType documentType) {
        List<DocumentFile> currentDocumentList = new ArrayList<>();
        for (DocumentFile document : documentList) {
            if (document.getType() == documentType) {
                currentDocumentList.add(document);
            }
        }
        return currentDocumentList;
    }

    public String getEdl() {
        return edl;
    }

    public InfoCustomer getInfoCustomer() {
        return infoCustomer;
    }

    public LegalPerson getLegalPerson() {
        return legalPerson;
    }

    public OfferCode getOfferCode() {
        return offerCode;
    }

    public int getOtherDocCount() {
        return otherDocCount;
    }

    public String getPartnerMail() {
        return partnerMail;
    }

    public String getProductRef() {
        return productRef;
    }

    public int getRemainingAttempsToSendManuallyEdfInfo() {
        return remainingAttempsToSendManuallyEdfInfo;
    }

    public SiteInfos getSiteInfos() {
        return siteInfos;
    }

    public VisiteProgressStatus getStatus() {
        return status;
    }

    public int getTotalPersonneFoyer() {
        return totalPersonneFoyer;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public boolean isEdfValidatedWithoutDocument() {
        return edfValidatedWithoutDocument;
    }

    /**
     * Reads the same field as isEdfValidatedWithoutDocument.
     */
    public boolean getEdfValidatedWithoutDocument() {
        return edfValidatedWithoutDocument;
    }

    public boolean isHideIncomeTax() {
        return hideIncomeTax;
    }

    public boolean isModifyingState() {
        return modifyingState;
    }

    public boolean isPrecariousnessCompensation() {
        return precariousnessCompensation;
    }

    public boolean isThereDuplicate() {
        return isThereDuplicate;
    }

    /**
     * Partial reset that clears the document list, counters, customer, site and OCR data but
     * leaves the chosen product, offer code, business number and precariousness flag in place.
     */
    public BusinessDraft resetFromSelectDocuments() {
        getDocumentList().clear();
        setOtherDocCount(0);
        setTotalPersonneFoyer(0);
        setTotalRevenue(0);
        setBeforeSitePhotoCount(0);
        setInfoCustomer(null);
        setSiteInfos(null);
        // Restores the same -1 starting value as the field initializer.
        setRemainingAttempsToSendManuallyEdfInfo(-1);
        setLegalPerson(null);
        setCommentOtherDoc("");
        setBeneficiaireNotProprietaire(null);
        setStatus(new VisiteProgressStatus());
        setDateVisiteChantier(null);
        setEdl(null);
        setContractNumber(null);
        setEdfValidatedWithoutDocument(false);
        setModifyingState(false);
        setAiOcrAddress(null);
        setAiOcrFirstPerson(null);
        setAiOcrSecondPerson(null);
        return this;
    }

    public void setAiOcrAddress(String aiOcrAddress) {
        this.aiOcrAddress = aiOcrAddress;
    }

    public void setAiOcrFirstPerson(String aiOcrFirstPerson) {
        this.aiOcrFirstPerson = aiOcrFirstPerson;
    }

    public void setAiOcrSecondPerson(String aiOcrSecondPerson) {
        this.aiOcrSecondPerson = aiOcrSecondPerson;
    }

    public void setBeforeSitePhotoCount(int beforeSitePhotoCount) {
        this.beforeSitePhotoCount = beforeSitePhotoCount;
    }

    public void setBeneficiaireNotProprietaire(BeneficiaireNotProprietaire beneficiaireNotProprietaire) {
        this.beneficiaireNotProprietaire = beneficiaireNotProprietaire;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public void setCommentOtherDoc(String commentOtherDoc) {
        this.commentOtherDoc = commentOtherDoc;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setDateVisiteChantier(String dateVisiteChantier) {
        this.dateVisiteChantier = dateVisiteChantier;
    }

    public void setDocumentList(List<DocumentFile> documentList) {
        this.documentList = documentList;
    }

    public void setEdfValidatedWithoutDocument(boolean edfValidatedWithoutDocument) {
        this.edfValidatedWithoutDocument = edfValidatedWithoutDocument;
    }

    public void setEdl(String edl) {
        this.edl = edl;
    }

    public void setHideIncomeTax(boolean hideIncomeTax) {
        this.hideIncomeTax = hideIncomeTax;
    }

    public void setInfoCustomer(InfoCustomer infoCustomer) {
        this.infoCustomer = infoCustomer;
    }

    public void setLegalPerson(LegalPerson legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setModifyingState(boolean modifyingState) {
        this.modifyingState = modifyingState;
    }

    public void setOfferCode(OfferCode offerCode) {
        this.offerCode = offerCode;
    }

    public void setOtherDocCount(int otherDocCount) {
        this.otherDocCount = otherDocCount;
    }

    public void setPartnerMail(String partnerMail) {
        this.partnerMail = partnerMail;
    }

    public void setPrecariousnessCompensation(boolean precariousnessCompensation) {
        this.precariousnessCompensation = precariousnessCompensation;
    }

    public void setProductRef(String productRef) {
        this.productRef = productRef;
    }

    public void setRemainingAttempsToSendManuallyEdfInfo(int remainingAttempsToSendManuallyEdfInfo) {
        this.remainingAttempsToSendManuallyEdfInfo = remainingAttempsToSendManuallyEdfInfo;
    }

    public void setSiteInfos(SiteInfos siteInfos) {
        this.siteInfos = siteInfos;
    }

    public void setStatus(VisiteProgressStatus status) {
        this.status = status;
    }

    /**
     * Writes the field read by isThereDuplicate; neither reset touches it.
     */
    public void setThereDuplicate(boolean thereDuplicate) {
        isThereDuplicate = thereDuplicate;
    }

    public void setTotalPersonneFoyer(int totalPersonneFoyer) {
        this.totalPersonneFoyer = totalPersonneFoyer;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }
}
