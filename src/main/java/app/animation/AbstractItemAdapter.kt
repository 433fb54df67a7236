/*
 * Base for adapters that count items and build their views, with a shared observable for
 * announcing data changes.
 */
package app.animation

import android.database.DataSetObservable
import android.view.View
import android.view.ViewGroup

abstract class AbstractItemAdapter {
    val dataSetObservable = DataSetObservable()
    abstract fun getCount(): Int
    abstract fun bindItem(position: Int)
    abstract fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
}
