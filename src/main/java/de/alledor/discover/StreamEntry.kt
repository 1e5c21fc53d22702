package de.alledor.discover

import java.util.Calendar

/**
 * Ein Eintrag im Streaming-Plan des Creators.
 *
 * @property date       Datum im Format "dd.MM.yyyy"
 * @property start      Startzeit
 * @property end        Endzeit
 * @property title      Streamtitel/Beschreibung
 * @property platform   Plattform: "unzensiert", "life", "tiktok" oder andere
 * @property isToday    Ob dieser Eintrag am heutigen Tag stattfindet
 */
data class StreamEntry(
    val date: String,
    val start: String,
    val end: String,
    val title: String,
    val platform: String,
    val isToday: Boolean
) {
    /** Wochentag-Kürzel auf Deutsch aus dem Datum berechnen */
    fun weekday(): String {
        val parts = date.split(".")
        // Only a date with exactly three dot-separated parts is parsed. Otherwise the result is
        // empty.
        if (parts.size != 3) return ""
        val cal = Calendar.getInstance()
        // Calendar months are zero-based, hence the minus one. A non-numeric or empty part also
        // gives an empty result. Out-of-range values roll over in lenient mode, for example
        // "32.01.2024" becomes 1 February.
        val (day, month, year) = parts.map { it.toIntOrNull() ?: return "" }
        cal.set(year, month - 1, day)
        return when (cal.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY    -> "Mo"
            Calendar.TUESDAY   -> "Di"
            Calendar.WEDNESDAY -> "Mi"
            Calendar.THURSDAY  -> "Do"
            Calendar.FRIDAY    -> "Fr"
            Calendar.SATURDAY  -> "Sa"
            Calendar.SUNDAY    -> "So"
            else               -> ""
        }
    }

    /** Plattform-Emoji */
    fun platformEmoji(): String {
        return when (platform) {
            "unzensiert" -> "\ud83d\udcfa"
            "life"       -> "\ud83d\udd34"
            "tiktok"     -> "\ud83d\udcf1"
            else         -> "\ud83c\udfa5"
        }
    }

    /** Plattform-Label */
    fun platformLabel(): String {
        // Any platform not listed here, including an empty one, is shown as "Alle Plattformen".
        return when (platform) {
            "unzensiert" -> "AlleDor.de"
            "life"       -> "${CreatorConfig.CREATOR_DISPLAY}.life"
            "tiktok"     -> "TikTok"
            else         -> "Alle Plattformen"
        }
    }
}
