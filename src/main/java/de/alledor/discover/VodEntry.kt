/*
 * One video's name, title, duration, view and like counts, and URLs.
 */
package de.alledor.discover

data class VodEntry(
    val name: String,
    val title: String,
    val duration: String,
    val views: Int,
    val likes: Int,
    val thumbUrl: String,
    val videoUrl: String
)
