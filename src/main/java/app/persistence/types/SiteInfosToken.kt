/*
 * Gson type token giving the runtime Type of SiteInfos.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.SiteInfos

class SiteInfosToken : TypeToken<SiteInfos>()
