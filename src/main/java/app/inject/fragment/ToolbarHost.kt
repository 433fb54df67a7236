package app.inject.fragment

import app.inject.Injectable

/**
 * Marker for the screens shown in MainActivity's container; they are injected like any Injectable.
 */
interface ToolbarHost : Injectable
