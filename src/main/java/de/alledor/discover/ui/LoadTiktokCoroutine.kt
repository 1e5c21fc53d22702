package de.alledor.discover.ui

internal class LoadTiktokCoroutine(private val activity: CreatorDetailActivity) {
    /**
     * Callable wrapper around activity.loadTiktok. It adds no dispatcher switch of its own.
     */
    suspend operator fun invoke() {
        activity.loadTiktok()
    }
}
