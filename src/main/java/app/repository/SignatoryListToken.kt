/*
 * Gson type token keeping the ArrayList<Signatory> element type despite erasure.
 */
package app.repository

import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.model.Signatory

class SignatoryListToken : TypeToken<ArrayList<Signatory>>()
