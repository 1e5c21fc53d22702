/*
 * Sorts creators by statsFollows ascending, so those with the fewest follows come first.
 */
package de.alledor.discover.ui

import de.alledor.discover.model.Creator

internal class CreatorFollowsComparator : Comparator<Creator> {
    override fun compare(a: Creator, b: Creator) = a.statsFollows.compareTo(b.statsFollows)
}
