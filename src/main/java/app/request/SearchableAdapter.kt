/*
 * Base RecyclerView adapter that filters a source list by a case-insensitive substring match on
 * each item's search text. Subclasses set sourceItems, and a Filter from getFilter rebuilds
 * displayedItems in place from it. Publishing the results then refreshes the whole list and fires
 * emptyCallback when nothing matches.
 */
package app.request

import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

abstract class SearchableAdapter<T : SearchableAdapter.Searchable> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    interface Searchable {
        fun getSearchCriteria(): String
    }

    var searchQuery: String? = null

    var sourceItems: List<T> = listOf()
    /**
     * Each filtering pass clears and refills this list in place, and the filter results point at
     * this same list.
     */
    var displayedItems: MutableList<T> = mutableListOf()
    var emptyCallback: (() -> Unit)? = null

    override fun getFilter(): Filter {
        return SearchFilter()
    }

    inner class SearchFilter : Filter() {
        private val results = FilterResults()

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            displayedItems.clear()

            if (constraint.isNullOrBlank()) {
                // Requête vide : réinitialiser la liste avec les produits existants et utiliser les valeurs de FilterResults pour suivre le changement
                displayedItems.addAll(sourceItems)
            } else {
                // Requête non vide : filtrer les produits et utiliser les valeurs de FilterResults pour suivre le changement
                val searchQueryFormatted = constraint.toString().uppercase(Locale.getDefault())

                // Both sides are upper-cased with the default locale, so the query "ab" matches
                // the criteria "xAbY".
                val filteredItems = sourceItems.filter { item ->
                    val criteria = item.getSearchCriteria().uppercase(Locale.getDefault())
                    return@filter criteria.contains(searchQueryFormatted)
                }
                displayedItems.addAll(filteredItems)
            }

            results.values = displayedItems

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The check reads the shared list rather than the passed results, which hold that same
            // list.
            if (displayedItems.isEmpty()) {
                emptyCallback?.invoke()
            }
            notifyDataSetChanged()
        }
    }
}
