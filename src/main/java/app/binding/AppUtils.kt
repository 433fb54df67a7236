/*
 * Stateless helpers plus one shared field, authHandler, which createAuthHandler replaces and
 * checkSession fills only when it is empty; session and defaultAuthHandler read it back. Document
 * files get their path from newDocumentFile, are written by savePicture or copyUriToFile, made
 * upright and bounded by resizeImage, and removed through deleteDocuments, clearDirectory or
 * deleteFile. Offer codes map to fixed colour, icon and image resources and to the strings the
 * tables store. The rest are small view, length and regex checks and camera selectors.
 */
package app.binding

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import app.data.repository.AppExecutors
import app.document.render.DocumentSaveCallback
import app.document.render.ReadinessState
import app.draft.store.BusinessDraftStore
import app.net.auth.AuthHandler
import app.net.auth.AuthListener
import app.net.auth.TokenManager
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.BusinessSetup
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.OfferCode
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.result.PhotoResult
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection

/**
 * App-wide helpers called from Java (static) and Kotlin (named arguments) across the screens.
 */
object AppUtils {
    /**
     * The session's token holder. MainActivity sets it through createAuthHandler and clears it when
     * destroyed; checkSession puts one back when it is missing.
     */
    @JvmField
    var authHandler: AuthHandler? = null

    /**
     * Both getters return the shared field as it is at the time of the call; neither keeps a copy
     * of its own.
     */
    val session: AuthHandler?
        get() = authHandler

    val defaultAuthHandler: AuthHandler?
        get() = authHandler

    /**
     * Token expiry (401/403) is reported to the activity through onSessionExpired.
     */
    @JvmStatic
    fun createAuthHandler(store: BusinessDraftStore, activity: MainActivity): TokenManager {
        // Every call builds a new TokenManager and replaces any handler already in place,
        // including one that checkSession built.
        return TokenManager(store, activity).also { authHandler = it }
    }

    @JvmStatic
    fun checkSession(store: BusinessDraftStore, listener: AuthListener) {
        // An existing handler is kept as is, even one built with another store or listener; only a
        // null field gets a new TokenManager.
        if (authHandler == null) {
            authHandler = TokenManager(store, listener)
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With nothing focused, a fresh view stands in so the call still has a view to take a
        // window token from.
        val view = activity.currentFocus ?: View(activity)
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Screens pushed by hand (outside Navigator) close the keyboard first, as Navigator does.
     */
    @JvmStatic
    fun prepareForNavigation(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun getDrawable(context: Context?, @DrawableRes drawableId: Int): Drawable? {
        return context?.let { ContextCompat.getDrawable(it, drawableId) }
    }

    @JvmStatic
    fun getColor(context: Context, @ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view frees its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setProgressVisibility(context: Context, show: Boolean, view: View) = setVisible(view, show)

    /**
     * How the Room tables store an offer code: its enum name, and NULL for no code.
     */
    @JvmStatic
    fun offerCodeToString(offerCode: OfferCode?): String? = offerCode?.name

    /**
     * Reverse of offerCodeToString: "PAC" gives OfferCode.PAC and null gives null; valueOf throws
     * IllegalArgumentException for a name that matches no constant, case included.
     */
    @JvmStatic
    fun stringToOfferCode(value: String?): OfferCode? =
        value?.let { OfferCode.valueOf(it) }

    /**
     * Colour resource of an offer, for its list row and its products' rows.
     */
    @JvmStatic
    fun getOfferColor(offerCode: OfferCode): Int = when (offerCode) {
        // The when is used as a value, so it must cover every constant; an OfferCode added without
        // a branch here, in getOfferIcon and in getOfferImage stops the build.
        OfferCode.ISOLATION -> R.color.offer_isolation
        OfferCode.BOIS -> R.color.offer_bois
        OfferCode.GAZ_FIOUL -> R.color.offer_gaz_fioul
        OfferCode.PAC -> R.color.offer_pac
        OfferCode.CET -> R.color.offer_cet
        OfferCode.FRIGO -> R.color.offer_frigo
        OfferCode.CLIM_PERFORMANTE -> R.color.offer_clim_performante
        OfferCode.CES -> R.color.offer_ces
        OfferCode.AIR -> R.color.offer_air
        OfferCode.ECLAIRAGE -> R.color.offer_eclairage
    }

    /**
     * Small drawable of an offer, beside its products and the product screen's header.
     */
    @JvmStatic
    fun getOfferIcon(offerCode: OfferCode): Int = when (offerCode) {
        OfferCode.ISOLATION -> R.drawable.ic_offer_isolation
        OfferCode.BOIS -> R.drawable.ic_offer_bois
        OfferCode.GAZ_FIOUL -> R.drawable.ic_offer_gaz_fioul
        OfferCode.PAC -> R.drawable.ic_offer_pac
        OfferCode.CET -> R.drawable.ic_offer_cet
        OfferCode.FRIGO -> R.drawable.ic_offer_frigo
        OfferCode.CLIM_PERFORMANTE -> R.drawable.ic_offer_clim_performante
        OfferCode.CES -> R.drawable.ic_offer_ces
        OfferCode.AIR -> R.drawable.ic_offer_air
        OfferCode.ECLAIRAGE -> R.drawable.ic_offer_eclairage
    }

    /**
     * Picture of an offer in the offer list.
     */
    @JvmStatic
    fun getOfferImage(offerCode: OfferCode): Int = when (offerCode) {
        OfferCode.ISOLATION -> R.drawable.img_offer_isolation
        OfferCode.BOIS -> R.drawable.img_offer_bois
        OfferCode.GAZ_FIOUL -> R.drawable.img_offer_gaz_fioul
        OfferCode.PAC -> R.drawable.img_offer_pac
        OfferCode.CET -> R.drawable.img_offer_cet
        OfferCode.FRIGO -> R.drawable.img_offer_frigo
        OfferCode.CLIM_PERFORMANTE -> R.drawable.img_offer_clim_performante
        OfferCode.CES -> R.drawable.img_offer_ces
        OfferCode.AIR -> R.drawable.img_offer_air
        OfferCode.ECLAIRAGE -> R.drawable.img_offer_eclairage
    }

    /**
     * Root of the app's document files; a draft's files sit under <partnerMail>/<businessNumber>.
     */
    @JvmStatic
    fun getStorageDir(context: Context, type: String?): File =
        context.getExternalFilesDir(type) ?: context.filesDir

    @JvmStatic
    fun clearDirectory(directory: File) {
        // Only the children are removed, the folder itself stays; listFiles gives null for a path
        // that isn't a readable folder, and then nothing happens.
        directory.listFiles()?.forEach { app.background.deleteRecursively(it) }
    }

    /**
     * Qualified with its package because an unqualified deleteFile here would resolve to this
     * member and call itself.
     */
    @JvmStatic
    fun deleteFile(file: File): Boolean = app.binding.deleteFile(file)

    @JvmStatic
    fun getFileChecksum(file: File): String = file.computeChecksum()

    /**
     * MIME type of a document file, from its extension.
     */
    @JvmStatic
    fun getFileInfo(context: Context, file: File): String =
        URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"

    /**
     * Removes every document of this type from the stored draft, and its file from the device.
     */
    @JvmStatic
    fun deleteDocuments(store: BusinessDraftStore, type: DocumentType) {
        // One load and one save, so the isDeleted marks and the removal of the entries are stored
        // together.
        val draft = store.load()
        // Files go before the entries: each deletable document records in isDeleted whether its
        // path is gone, and files of documents that aren't deletable stay on disk.
        draft.getDocumentList(type).filter { it.isDeletable }.forEach { it.isDeleted = deleteFile(it.file) }
        draft.deleteDocuments(type)
        store.save(draft)
    }

    private fun newDocumentFile(context: Context, store: BusinessDraftStore, type: DocumentType, suffix: String, extension: String): File {
        val draft = store.load()
        val directory = File(getStorageDir(context, null), "${draft.partnerMail}${java.io.File.separator}${draft.businessNumber}")
        // mkdirs returns false when the folders already exist; its result is ignored, so an
        // existing folder is reused and a folder that can't be made shows up only when the file is
        // written.
        directory.mkdirs()
        // Only a name is built here, no file is created. Example: type AI, time 1234, suffix 0 and
        // extension jpg give AI_1234_0.jpg.
        return File(directory, "${type.name}_${System.currentTimeMillis()}_$suffix.$extension")
    }

    /**
     * Writes the shot to a new file of the draft; once written, DocumentSaveCallback resizes it
     * and, for the last picture, reports readiness to the activity. Until then the activity's
     * state is NOT_READY, so a readiness left from an earlier run doesn't start the sending.
     */
    @JvmStatic
    fun savePicture(mainActivity: MainActivity, context: Context, store: BusinessDraftStore, photo: PhotoResult, type: DocumentType, executors: AppExecutors, width: Int, height: Int, last: Boolean): File {
        mainActivity.stateLiveData.value = ReadinessState.NOT_READY
        val file = newDocumentFile(context, store, type, "0", "jpg")
        // saveToFile writes in the background; whenDone hands the outcome to the callback along
        // with the bounds and the last flag.
        photo.saveToFile(file).whenDone(DocumentSaveCallback(executors, file, width, height, context, type, last, mainActivity))
        // Returned at once, so the file may not be written yet when the caller gets it.
        return file
    }

    /**
     * Copies a picked document into a new file of the draft; null when the copy fails.
     */
    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri, type: DocumentType, suffix: String, store: BusinessDraftStore): File? {
        // Only an exact application/pdf type gives pdf; any other type, or none at all, gives jpg.
        val extension = if (context.contentResolver.getType(uri) == "application/pdf") "pdf" else "jpg"
        val file = newDocumentFile(context, store, type, suffix, extension)
        return try {
            copyUriToFile(context, uri, file)
            file
        } catch (e: IOException) {
            // FileNotFoundException is an IOException, so a URI that yields no stream also ends
            // here.
            null
        }
    }

    /**
     * Copies the content into the file and returns its EXIF orientation (0 when it has none).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyUriToFile(context: Context, uri: Uri, file: File): Int {
        // A null stream becomes FileNotFoundException, so callers handle one exception type for
        // both failures.
        val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        // Both streams are closed, output first, even when the copy throws; the output is closed
        // before the EXIF read below, so the file is complete by then.
        input.use { FileOutputStream(file).use { output -> input.copyTo(output) } }
        // A file without the tag gives 0, which ExifInterface names ORIENTATION_UNDEFINED.
        return ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    }

    /**
     * Turns the picture upright from its EXIF orientation and shrinks it to fit within the bounds,
     * rewriting the file as JPEG. False when the file can't be read or written.
     */
    @JvmStatic
    fun resizeImage(file: File, maxWidth: Int, maxHeight: Int, orientation: Int): Boolean {
        // decodeFile gives null for a missing or undecodable file, which ends here before anything
        // is written.
        val source = BitmapFactory.decodeFile(file.path) ?: return false
        val matrix = Matrix()
        // Only the three rotations are handled; flips and every other orientation value leave the
        // matrix at identity.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        // Rotating first means the bounds apply to the upright size: a 3000x4000 source with
        // ROTATE_90 becomes 4000x3000.
        val upright = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        // The 1f caps the scale so small pictures are never enlarged. Example: 4000x3000 within
        // 1600x1600 gives min(1, 0.4, 0.533) = 0.4.
        val scale = minOf(1f, maxWidth.toFloat() / upright.width, maxHeight.toFloat() / upright.height)
        // Sizes are truncated to whole pixels: 4000 x 0.4 gives 1600 and 3000 x 0.4 gives 1200.
        val resized = Bitmap.createScaledBitmap(upright, (upright.width * scale).toInt(), (upright.height * scale).toInt(), true)
        return try {
            // Overwrites the source file at quality 90 and returns compress's own result; the new
            // JPEG carries no EXIF orientation, which is why the pixels were turned upright first.
            FileOutputStream(file).use { resized.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Rounds half up: 300 px at density 2.0 gives 150, and 3 px gives 1.5, which rounds to 2.
     */
    @JvmStatic
    fun pxToDp(px: Int, context: Context): Int = Math.round(px / context.resources.displayMetrics.density)

    /**
     * The flash and lens selectors are functions the camera applies to what it supports; each
     * gives null when the wanted choice is missing.
     */
    @JvmStatic
    fun flashAuto(): (Iterable<Flash>) -> Flash? = io.fotoapparat.selector.autoFlash()

    @JvmStatic
    fun flashOn(): (Iterable<Flash>) -> Flash? = io.fotoapparat.selector.on()

    @JvmStatic
    fun flashOff(): (Iterable<Flash>) -> Flash? = io.fotoapparat.selector.off()

    @JvmStatic
    fun defaultLens(): (Iterable<LensPosition>) -> LensPosition? = io.fotoapparat.selector.back()

    /**
     * True when the text has exactly [length] characters; a null text counts as empty.
     */
    @JvmStatic
    fun hasExactLength(text: CharSequence?, length: Int): Boolean = (text?.length ?: 0) == length

    /**
     * True when the text length lies between [min] and [max], both included; a null text counts
     * as empty.
     */
    @JvmStatic
    fun hasLengthInRange(text: CharSequence?, min: Int, max: Int): Boolean = (text?.length ?: 0) in min..max

    /**
     * Builds the setup request from the draft: offer, product and customer, plus the optional parts
     * only when the draft holds them (a null or empty comment or visit date is left out).
     */
    @JvmStatic
    fun getSetupDraftFields(draft: BusinessDraft): BusinessSetup {
        // Offer, product and customer are always copied, null or not; the setters below run only
        // for present values, so absent parts keep BusinessSetup's own defaults.
        val businessSetup = BusinessSetup(draft.offerCode, draft.productRef, draft.infoCustomer)
        if (draft.beneficiaireNotProprietaire != null) businessSetup.beneficiaire = draft.beneficiaireNotProprietaire
        // TextUtils.isEmpty treats null and "" alike, so both skip the setter, while a text of
        // spaces is still copied.
        if (!TextUtils.isEmpty(draft.commentOtherDoc)) businessSetup.documentComment = draft.commentOtherDoc
        if (!TextUtils.isEmpty(draft.dateVisiteChantier)) businessSetup.dateVisiteChantier = draft.dateVisiteChantier
        if (draft.legalPerson != null) businessSetup.legalPerson = draft.legalPerson
        if (draft.siteInfos != null) businessSetup.siteInfos = draft.siteInfos
        return businessSetup
    }

    /**
     * True when value is made of digits only, between min and max of them. RangeValidator checks
     * the integer and the decimal part of a number this way.
     */
    @JvmStatic
    fun matchesRange(value: String, min: Int, max: Int): Boolean = Regex("\\d{$min,$max}").matches(value)
}
