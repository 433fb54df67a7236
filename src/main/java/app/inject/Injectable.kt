package app.inject

/**
 * Marker for fragments whose @Inject members are filled in when they are created.
 */
interface Injectable
