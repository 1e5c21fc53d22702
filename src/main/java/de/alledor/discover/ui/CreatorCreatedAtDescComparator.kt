/*
 * Sorts creators by createdAt descending by swapping the arguments, so the newest come first.
 */
package de.alledor.discover.ui

import de.alledor.discover.model.Creator

internal class CreatorCreatedAtDescComparator : Comparator<Creator>
{
    override fun compare(a: Creator, b: Creator) = compareValues( b.createdAt, a.createdAt )
}
