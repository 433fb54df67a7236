/*
 * Holds an InstallationApi that Java code reads as a public field.
 */
package app.repository

import app.net.auth.InstallationApi

class ApiServiceRelay(@JvmField val networkApiService: InstallationApi)
