package de.alledor.discover

/**
 * Ein Social-Media Profil-Link.
 *
 * @property platform  Eindeutige ID (z.B. "youtube", "instagram", "x")
 * @property label     Anzeigename (z.B. "YouTube", "Instagram", "X")
 * @property handle    Handle/Benutzername
 * @property url       Direkt-Link zum Profil
 * @property iconUrl   URL für das Plattform-Logo
 * @property requiredLogin true = Benutzer muss bei der Plattform eingeloggt sein
 */
data class SocialLink(
    val platform: String,
    val label: String,
    val handle: String,
    val url: String,
    val iconUrl: String,
    val requiredLogin: Boolean
)
