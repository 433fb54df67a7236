/*
 * Gson type token giving the runtime Type of BeneficiaireNotProprietaire.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.BeneficiaireNotProprietaire

class BeneficiaryNotOwnerToken : TypeToken<BeneficiaireNotProprietaire>()
