package de.alledor.discover

/**
 * One video of the strip over all creators; duration in seconds, timestamp in Unix seconds.
 */
data class AllVideoEntry(
    val id: String,
    val platform: String,
    val creatorSlug: String,
    val title: String,
    val videoUrl: String,
    val thumbUrl: String,
    val views: Int,
    val likes: Int,
    val duration: Int,
    val daysAgo: Int,
    val timestamp: Long
)
