/*
 * Three connection states: online, offline, or switched over to offline.
 */
package app.viewmodel

enum class ConnectionMode {
   ONLINE,
   OFFLINE,
   SWITCHED_TO_OFFLINE
}
