/*
 * Wraps a comparator so that its ties are ordered by more follows first.
 */
package de.alledor.discover.ui

import de.alledor.discover.model.Creator

class ThenByFollowsDescending(
    private val comparator: Comparator<Creator>
) : Comparator<Creator> {
    override fun compare(a: Creator, b: Creator): Int {
        val r = comparator.compare(a, b)
        // Swapped arguments give descending order: 500 follows sorts before 20.
        return if (r != 0) r else compareValues(b.statsFollows, a.statsFollows)
    }
}
