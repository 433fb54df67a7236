/*
 * Three-way readiness status that also has an error case besides ready and not ready.
 */
package app.document.render

enum class ReadinessState {
    ERROR,
    READY,
    NOT_READY;
}
