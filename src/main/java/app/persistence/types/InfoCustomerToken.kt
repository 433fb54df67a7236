/*
 * Gson type token giving the runtime Type of InfoCustomer.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer

class InfoCustomerToken : TypeToken<InfoCustomer>()
