package de.alledor.discover

/**
 * Profildaten eines Creators
 */
data class CreatorProfile(
    val name: String,
    val handle: String,
    val bio: String,
    val about: String,
    val avatarUrl: String,
    val isActive: Boolean,
    val creatorLink: String,
    val website: String,
    val links: List<SocialLink>,
    val streamingTimes: List<StreamEntry>,
    val statsFollows: Int = 0,
    val statsFavorites: Int = 0
)
