package app.ui.base.list.search

import app.request.SearchableAdapter

/**
 * Holds the contract of items a [SearchableAdapter] filters; the filtering itself is
 * [SearchableAdapter.SearchFilter].
 */
object SearchFilter {

    /**
     * The same contract as [SearchableAdapter.Searchable], under the name model classes use.
     */
    interface Searchable : SearchableAdapter.Searchable
}
