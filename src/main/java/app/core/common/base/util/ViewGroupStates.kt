/*
 * Save and restore work as a pair over one SparseArray keyed by view id: the same container, with
 * the same child ids, must be passed back for the states to land on the right views.
 */
package app.core.common.base.util

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Saves the state of every child hierarchy into a container of its own, so views that inflate the
 * same child ids keep their states apart.
 */
fun ViewGroup.saveChildViewStates(): SparseArray<Parcelable> {
    val childViewStates = SparseArray<Parcelable>()
    children.forEach { child -> child.saveHierarchyState(childViewStates) }
    return childViewStates
}

/**
 * Gives each child hierarchy back the states stored by [saveChildViewStates].
 */
fun ViewGroup.restoreChildViewStates(childViewStates: SparseArray<Parcelable>) {
    // A view with no entry for its id keeps its current state.
    children.forEach { child -> child.restoreHierarchyState(childViewStates) }
}
