package de.alledor.discover.ui

internal class LoadTwitchCoroutine(private val activity: CreatorDetailActivity) {
    /**
     * Callable wrapper around activity.loadTwitch. It adds no dispatcher switch of its own.
     */
    suspend operator fun invoke() {
        activity.loadTwitch()
    }
}
