/*
 * Holds an InstallationApi that Java code reads as a plain field.
 */
package app.repository

import app.net.auth.InstallationApi

class ApiServiceOwner(@JvmField val networkApiService: InstallationApi)
