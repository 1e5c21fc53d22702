package de.alledor.discover.ui

internal class LoadVodsCoroutine(private val activity: CreatorDetailActivity) {
    /**
     * Callable wrapper around activity.loadVods. It adds no dispatcher switch of its own.
     */
    suspend operator fun invoke() {
        activity.loadVods()
    }
}
