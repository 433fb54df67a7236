/*
 * Gson type token giving the runtime Type of LegalPerson.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.LegalPerson

class LegalPersonToken : TypeToken<LegalPerson>()
