/*
 * Gson type token keeping the List<DocumentFile> element type despite erasure.
 */
package app.persistence.types

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile

class DocumentFileListToken : TypeToken<List<DocumentFile>>()
