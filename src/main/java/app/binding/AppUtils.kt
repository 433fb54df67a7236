package app.binding

/**
 * App-wide helpers called from Java (static) and Kotlin (named arguments) across the screens.
 */
object AppUtils {
    // --- shell ---
    /**
     * The session's token holder. MainActivity sets it through createAuthHandler and clears it when
     * destroyed; checkSession puts one back when it is missing.
     */
    @JvmField
    var authHandler: app.net.auth.AuthHandler? = null

    val session: app.net.auth.AuthHandler?
        get() = authHandler

    val defaultAuthHandler: app.net.auth.AuthHandler?
        get() = authHandler

    /**
     * Token expiry (401/403) is reported to the activity through onSessionExpired.
     */
    @JvmStatic
    fun createAuthHandler(store: app.draft.store.BusinessDraftStore, activity: fr.zalvonex.nexusone.agirplus.ui.MainActivity): app.net.auth.TokenManager {
        return app.net.auth.TokenManager(store, activity).also { authHandler = it }
    }

    @JvmStatic
    fun checkSession(store: app.draft.store.BusinessDraftStore, listener: app.net.auth.AuthListener) {
        if (authHandler == null) {
            authHandler = app.net.auth.TokenManager(store, listener)
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: android.app.Activity) {
        val view = activity.currentFocus ?: android.view.View(activity)
        val inputMethodManager = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Screens pushed by hand (outside Navigator) close the keyboard first, as Navigator does.
     */
    @JvmStatic
    fun prepareForNavigation(activity: android.app.Activity) = hideKeyboard(activity)

    @JvmStatic
    fun getDrawable(context: android.content.Context?, @androidx.annotation.DrawableRes drawableId: Int): android.graphics.drawable.Drawable? {
        return context?.let { androidx.core.content.ContextCompat.getDrawable(it, drawableId) }
    }

    @JvmStatic
    fun getColor(context: android.content.Context, @androidx.annotation.ColorRes colorId: Int): Int {
        return androidx.core.content.ContextCompat.getColor(context, colorId)
    }

    @JvmStatic
    fun setVisible(view: android.view.View, visible: Boolean) {
        view.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    @JvmStatic
    fun setProgressVisibility(context: android.content.Context, show: Boolean, view: android.view.View) = setVisible(view, show)


    // --- offers ---
    /**
     * How the Room tables store an offer code: its enum name, and NULL for no code.
     */
    @JvmStatic
    fun offerCodeToString(offerCode: fr.zalvonex.nexusone.agirplus.vo.OfferCode?): String? = offerCode?.name

    @JvmStatic
    fun stringToOfferCode(value: String?): fr.zalvonex.nexusone.agirplus.vo.OfferCode? =
        value?.let { fr.zalvonex.nexusone.agirplus.vo.OfferCode.valueOf(it) }

    /**
     * Colour resource of an offer, for its list row and its products' rows.
     */
    @JvmStatic
    fun getOfferColor(offerCode: fr.zalvonex.nexusone.agirplus.vo.OfferCode): Int = when (offerCode) {
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ISOLATION -> fr.zalvonex.nexusone.agirplus.R.color.offer_isolation
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.BOIS -> fr.zalvonex.nexusone.agirplus.R.color.offer_bois
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.GAZ_FIOUL -> fr.zalvonex.nexusone.agirplus.R.color.offer_gaz_fioul
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.PAC -> fr.zalvonex.nexusone.agirplus.R.color.offer_pac
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CET -> fr.zalvonex.nexusone.agirplus.R.color.offer_cet
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.FRIGO -> fr.zalvonex.nexusone.agirplus.R.color.offer_frigo
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CLIM_PERFORMANTE -> fr.zalvonex.nexusone.agirplus.R.color.offer_clim_performante
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CES -> fr.zalvonex.nexusone.agirplus.R.color.offer_ces
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.AIR -> fr.zalvonex.nexusone.agirplus.R.color.offer_air
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ECLAIRAGE -> fr.zalvonex.nexusone.agirplus.R.color.offer_eclairage
    }

    /**
     * Small drawable of an offer, beside its products and the product screen's header.
     */
    @JvmStatic
    fun getOfferIcon(offerCode: fr.zalvonex.nexusone.agirplus.vo.OfferCode): Int = when (offerCode) {
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ISOLATION -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_isolation
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.BOIS -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_bois
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.GAZ_FIOUL -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_gaz_fioul
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.PAC -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_pac
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CET -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_cet
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.FRIGO -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_frigo
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CLIM_PERFORMANTE -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_clim_performante
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CES -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_ces
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.AIR -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_air
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ECLAIRAGE -> fr.zalvonex.nexusone.agirplus.R.drawable.ic_offer_eclairage
    }

    /**
     * Picture of an offer in the offer list.
     */
    @JvmStatic
    fun getOfferImage(offerCode: fr.zalvonex.nexusone.agirplus.vo.OfferCode): Int = when (offerCode) {
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ISOLATION -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_isolation
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.BOIS -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_bois
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.GAZ_FIOUL -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_gaz_fioul
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.PAC -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_pac
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CET -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_cet
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.FRIGO -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_frigo
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CLIM_PERFORMANTE -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_clim_performante
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.CES -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_ces
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.AIR -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_air
        fr.zalvonex.nexusone.agirplus.vo.OfferCode.ECLAIRAGE -> fr.zalvonex.nexusone.agirplus.R.drawable.img_offer_eclairage
    }

    // --- documents ---
    /**
     * Root of the app's document files; a draft's files sit under <partnerMail>/<businessNumber>.
     */
    @JvmStatic
    fun getStorageDir(context: android.content.Context, type: String?): java.io.File =
        context.getExternalFilesDir(type) ?: context.filesDir

    @JvmStatic
    fun clearDirectory(directory: java.io.File) {
        directory.listFiles()?.forEach { app.background.deleteRecursively(it) }
    }

    @JvmStatic
    fun deleteFile(file: java.io.File): Boolean = app.binding.deleteFile(file)

    @JvmStatic
    fun getFileChecksum(file: java.io.File): String = file.computeChecksum()

    /**
     * MIME type of a document file, from its extension.
     */
    @JvmStatic
    fun getFileInfo(context: android.content.Context, file: java.io.File): String =
        java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"

    /**
     * Removes every document of this type from the stored draft, and its file from the device.
     */
    @JvmStatic
    fun deleteDocuments(store: app.draft.store.BusinessDraftStore, type: fr.zalvonex.nexusone.agirplus.vo.DocumentType) {
        val draft = store.load()
        draft.getDocumentList(type).filter { it.isDeletable }.forEach { it.isDeleted = deleteFile(it.file) }
        draft.deleteDocuments(type)
        store.save(draft)
    }

    private fun newDocumentFile(context: android.content.Context, store: app.draft.store.BusinessDraftStore, type: fr.zalvonex.nexusone.agirplus.vo.DocumentType, suffix: String, extension: String): java.io.File {
        val draft = store.load()
        val directory = java.io.File(getStorageDir(context, null), "${draft.partnerMail}${java.io.File.separator}${draft.businessNumber}")
        directory.mkdirs()
        return java.io.File(directory, "${type.name}_${System.currentTimeMillis()}_$suffix.$extension")
    }

    /**
     * Writes the shot to a new file of the draft; once written, DocumentSaveCallback resizes it
     * and, for the last picture, reports readiness to the activity. Until then the activity's
     * state is NOT_READY, so a readiness left from an earlier run doesn't start the sending.
     */
    @JvmStatic
    fun savePicture(mainActivity: fr.zalvonex.nexusone.agirplus.ui.MainActivity, context: android.content.Context, store: app.draft.store.BusinessDraftStore, photo: io.fotoapparat.result.PhotoResult, type: fr.zalvonex.nexusone.agirplus.vo.DocumentType, executors: app.data.repository.AppExecutors, width: Int, height: Int, last: Boolean): java.io.File {
        mainActivity.stateLiveData.value = app.document.render.ReadinessState.NOT_READY
        val file = newDocumentFile(context, store, type, "0", "jpg")
        photo.saveToFile(file).whenDone(app.document.render.DocumentSaveCallback(executors, file, width, height, context, type, last, mainActivity))
        return file
    }

    /**
     * Copies a picked document into a new file of the draft; null when the copy fails.
     */
    @JvmStatic
    fun copyUriToFile(context: android.content.Context, uri: android.net.Uri, type: fr.zalvonex.nexusone.agirplus.vo.DocumentType, suffix: String, store: app.draft.store.BusinessDraftStore): java.io.File? {
        val extension = if (context.contentResolver.getType(uri) == "application/pdf") "pdf" else "jpg"
        val file = newDocumentFile(context, store, type, suffix, extension)
        return try {
            copyUriToFile(context, uri, file)
            file
        } catch (e: java.io.IOException) {
            null
        }
    }

    /**
     * Copies the content into the file and returns its EXIF orientation (0 when it has none).
     */
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun copyUriToFile(context: android.content.Context, uri: android.net.Uri, file: java.io.File): Int {
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.use { java.io.FileOutputStream(file).use { output -> input.copyTo(output) } }
        return androidx.exifinterface.media.ExifInterface(file.path).getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, 0)
    }

    /**
     * Turns the picture upright from its EXIF orientation and shrinks it to fit within the bounds,
     * rewriting the file as JPEG. False when the file can't be read or written.
     */
    @JvmStatic
    fun resizeImage(file: java.io.File, maxWidth: Int, maxHeight: Int, orientation: Int): Boolean {
        val source = android.graphics.BitmapFactory.decodeFile(file.path) ?: return false
        val matrix = android.graphics.Matrix()
        when (orientation) {
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        val upright = android.graphics.Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        val scale = minOf(1f, maxWidth.toFloat() / upright.width, maxHeight.toFloat() / upright.height)
        val resized = android.graphics.Bitmap.createScaledBitmap(upright, (upright.width * scale).toInt(), (upright.height * scale).toInt(), true)
        return try {
            java.io.FileOutputStream(file).use { resized.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: java.io.IOException) {
            false
        }
    }

    @JvmStatic
    fun pxToDp(px: Int, context: android.content.Context): Int = Math.round(px / context.resources.displayMetrics.density)

    @JvmStatic
    fun flashAuto(): (Iterable<io.fotoapparat.parameter.Flash>) -> io.fotoapparat.parameter.Flash? = io.fotoapparat.selector.autoFlash()

    @JvmStatic
    fun flashOn(): (Iterable<io.fotoapparat.parameter.Flash>) -> io.fotoapparat.parameter.Flash? = io.fotoapparat.selector.on()

    @JvmStatic
    fun flashOff(): (Iterable<io.fotoapparat.parameter.Flash>) -> io.fotoapparat.parameter.Flash? = io.fotoapparat.selector.off()

    @JvmStatic
    fun defaultLens(): (Iterable<io.fotoapparat.parameter.LensPosition>) -> io.fotoapparat.parameter.LensPosition? = io.fotoapparat.selector.back()


    // --- ocr ---

    // --- customer ---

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
    fun getSetupDraftFields(draft: fr.zalvonex.nexusone.agirplus.vo.BusinessDraft): fr.zalvonex.nexusone.agirplus.vo.BusinessSetup {
        val businessSetup = fr.zalvonex.nexusone.agirplus.vo.BusinessSetup(draft.offerCode, draft.productRef, draft.infoCustomer)
        if (draft.beneficiaireNotProprietaire != null) businessSetup.beneficiaire = draft.beneficiaireNotProprietaire
        if (!android.text.TextUtils.isEmpty(draft.commentOtherDoc)) businessSetup.documentComment = draft.commentOtherDoc
        if (!android.text.TextUtils.isEmpty(draft.dateVisiteChantier)) businessSetup.dateVisiteChantier = draft.dateVisiteChantier
        if (draft.legalPerson != null) businessSetup.legalPerson = draft.legalPerson
        if (draft.siteInfos != null) businessSetup.siteInfos = draft.siteInfos
        return businessSetup
    }

    // --- endsetup ---
    /**
     * True when value is made of digits only, between min and max of them. RangeValidator checks
     * the integer and the decimal part of a number this way.
     */
    @JvmStatic
    fun matchesRange(value: String, min: Int, max: Int): Boolean = Regex("\\d{$min,$max}").matches(value)

    // --- questions ---
}
