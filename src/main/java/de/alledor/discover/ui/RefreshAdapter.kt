/*
 * Tells the activity's adapter that all its data has changed.
 */
package de.alledor.discover.ui

internal fun MainActivity.refreshAdapter() {
    adapter.notifyDataSetChanged()
}
