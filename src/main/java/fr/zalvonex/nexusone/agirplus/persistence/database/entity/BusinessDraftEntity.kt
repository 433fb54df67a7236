/*
 * Mutable record of one business draft: offer, customer, beneficiary and legal-person value
 * objects, household counts, the aiOcr text fields, site data, attached documents and visit
 * progress. Every property has a default, so an instance can start empty and be filled step by
 * step; nullable properties mark parts not yet set, while the counts start at zero and the flags
 * at false.
 */
package fr.zalvonex.nexusone.agirplus.persistence.database.entity

import fr.zalvonex.nexusone.agirplus.vo.BeneficiaireNotProprietaire
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer
import fr.zalvonex.nexusone.agirplus.vo.LegalPerson
import fr.zalvonex.nexusone.agirplus.vo.OfferCode
import fr.zalvonex.nexusone.agirplus.vo.SiteInfos
import fr.zalvonex.nexusone.agirplus.vo.VisiteProgressStatus

class BusinessDraftEntity {
    var offerCode: OfferCode? = null
    var infoCustomer: InfoCustomer? = null
    var beneficiaireNotProprietaire: BeneficiaireNotProprietaire? = null
    var legalPerson: LegalPerson? = null
    var contractNumber: String? = null
    var productRef: String? = null
    var totalPersonneFoyer: Int = 0
    var totalRevenue: Int = 0
    var precariousnessCompensation: Boolean = false
    /**
     * Unlike most text fields here, businessNumber and partnerMail are non-null and start as empty
     * strings.
     */
    var businessNumber: String = ""
    var aiOcrFirstPerson: String? = null
    var aiOcrSecondPerson: String? = null
    var aiOcrAddress: String? = null
    var modifyingState: Boolean = false
    var edl: String? = null
    var siteInfos: SiteInfos? = null
    var edfValidatedWithoutDocument: Boolean = false
    var hideIncomeTax: Boolean = false
    var documentList: List<DocumentFile>? = null
    var commentOtherDoc: String? = null
    /**
     * Each instance gets its own new VisiteProgressStatus, so status is never null and is not
     * shared between drafts.
     */
    var status: VisiteProgressStatus = VisiteProgressStatus()
    var dateVisiteChantier: String? = null
    var partnerMail: String = ""
}
