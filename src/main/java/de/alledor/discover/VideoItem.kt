/*
 * Display data for one carousel card, including thumbnail and video URLs.
 */
package de.alledor.discover

data class VideoItem(
    val id: String,
    val title: String,
    val duration: String,
    val views: Int,
    val thumbUrl: String,
    val videoUrl: String
)
