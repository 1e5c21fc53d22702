/*
 * Immutable record of one video's id, title, duration, view count, URLs and category.
 */
package de.alledor.discover

data class TwitchEntry(
    val id: String,
    val title: String,
    val duration: String,
    val views: Int,
    val thumbUrl: String,
    val videoUrl: String,
    val category: String
)
