/*
 * All flags start false and each is a plain mutable var, so a freshly built status reports that no
 * step has been taken.
 */
package fr.zalvonex.nexusone.agirplus.vo

/**
 * Steps of a folder the server has already taken. Stored with the draft (as JSON), so an offline
 * sync resumes from the first step still false.
 */
class VisiteProgressStatus {
    var businessNumberReceived: Boolean = false
    var modifying: Boolean = false
    var edfOcrReceived: Boolean = false
    var edfOcrConfirmed: Boolean = false
    var aiFilesSent: Boolean = false
    var aiOcrReceived: Boolean = false
    var aiOcrConfirmed: Boolean = false
    var setupDone: Boolean = false
}
