/*
 * Deletes the visit draft in two steps on the IO dispatcher: it removes a draft directory with all
 * its contents, then loads the stored business draft and saves it back with everything but the
 * partner mail removed. The directory is either the public Pictures "AgirPlus" folder or the
 * app-private "AgirPlusPrivate" directory. Files are deleted before the store is rewritten.
 */
package app.persistence

import android.content.Context
import android.os.Environment
import app.background.deleteRecursively
import app.data.repository.AppExecutors
import app.draft.store.BusinessDraftStore
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class DraftHelper(
  appExecutors: AppExecutors,
  val mainSharedPreferences: BusinessDraftStore,
  val context: Context
) {
  /**
   * Supprime l'intégralité du brouillon
   */
  suspend fun resetBusinessDraft() = withContext(Dispatchers.IO) {
    val draftFile =
      if (DocumentType.BEFORESITE == null) {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AgirPlus")
      } else {
        context.getDir("AgirPlusPrivate", Context.MODE_PRIVATE)
      }
    // Removes children before their parent directory, because a directory can only be deleted once
    // it is empty.
    deleteRecursively(draftFile)
    val businessDraft = mainSharedPreferences.load()
    // Saves a trimmed copy instead of clearing the store, so the partner mail survives the reset.
    mainSharedPreferences.save(businessDraft.deleteAllButPartnerMail())
  }
}
