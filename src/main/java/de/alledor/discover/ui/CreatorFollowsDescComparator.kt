/*
 * Sorts creators by statsFollows descending by comparing b to a, so the most-followed come first.
 */
package de.alledor.discover.ui

import de.alledor.discover.model.Creator

internal class CreatorFollowsDescComparator : Comparator<Creator>
{
    override fun compare(a: Creator, b: Creator) = b.statsFollows.compareTo( a.statsFollows )
}
