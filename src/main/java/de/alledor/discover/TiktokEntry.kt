package de.alledor.discover

/**
 * Ein TikTok-Video mit direktem Link zur Wiedergabe.
 *
 * @property id        TikTok-Video-ID
 * @property title     Video-Beschreibung
 * @property duration  Formatierte Dauer
 * @property views     Aufrufzahl
 * @property thumbUrl  Direkt-URL zum Vorschaubild
 * @property videoUrl  Direkt-URL zum Video
 * @property handle    Handle des Kanals
 */
data class TiktokEntry(
    val id: String,
    val title: String,
    val duration: String,
    val views: Int,
    val thumbUrl: String,
    val videoUrl: String,
    val handle: String
)
