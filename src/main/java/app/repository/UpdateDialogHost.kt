/*
 * Declares no members, so implementing it adds no methods.
 */
package app.repository

interface UpdateDialogHost
