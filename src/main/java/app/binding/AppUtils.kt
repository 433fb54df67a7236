package app.binding

/**
 * App-wide helpers called from Java (static) and Kotlin (named arguments) across the screens.
 */
object AppUtils {
    // --- shell ---

    // --- offers ---

    // --- documents ---

    // --- ocr ---

    // --- customer ---

    // --- endsetup ---

    // --- questions ---
}
