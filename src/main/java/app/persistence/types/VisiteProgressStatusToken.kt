/*
 * Gson type token giving the runtime Type of VisiteProgressStatus.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.VisiteProgressStatus

class VisiteProgressStatusToken : TypeToken<VisiteProgressStatus>()
