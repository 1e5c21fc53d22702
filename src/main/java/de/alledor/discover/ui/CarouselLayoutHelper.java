package de.alledor.discover.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies scale, alpha and rotationY effects to children of a horizontal RecyclerView.
 * Call {@link #applyEffect(RecyclerView)} from an OnScrollListener and as initial setup.
 */
public class CarouselLayoutHelper extends RecyclerView.OnScrollListener {

    // Minimum scale for items far from center
    private static final float MIN_SCALE = 0.80f;
    // Minimum alpha for items far from center
    private static final float MIN_ALPHA = 0.55f;
    // Maximum rotation in degrees
    private static final float MAX_ROTATION_Y = 35f;
    // Translation strength relative to the distance from center
    private static final float TRANSLATION_FACTOR = 0.12f;
    // Scale at full size (center)
    private static final float MAX_SCALE = 1.0f;
    // Alpha at full size (center)
    private static final float MAX_ALPHA = 1.0f;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        applyEffect(recyclerView);
    }

    /**
     * Apply carousel effect to all visible children of the given horizontal RecyclerView.
     */
    public void applyEffect(RecyclerView recyclerView) {
        // Requires a LinearLayoutManager or a subclass. Any other type throws ClassCastException
        // here, and with no manager set the children are left untouched.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) return;

        int centerX = recyclerView.getWidth() / 2;

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) continue;

            int childCenterX = (child.getLeft() + child.getRight()) / 2;
            // Example with a 1000 px wide list: centerX 500 and a child centered at 250 give
            // distance 250, fraction 0.5, scale 0.9, alpha 0.775, rotationY +17.5 and translationX
            // +30.
            float distFromCenter = Math.abs(centerX - childCenterX);
            // Normalize: 0 = centered, 1 = at or beyond the edge
            float fraction = Math.min(distFromCenter / (float) centerX, 1.0f);

            // Scale: 1.0 at center → MIN_SCALE at edges
            float scale = MAX_SCALE - (MAX_SCALE - MIN_SCALE) * fraction;

            // Alpha: 1.0 at center → MIN_ALPHA at edges
            float alpha = MAX_ALPHA - (MAX_ALPHA - MIN_ALPHA) * fraction;

            // RotationY: ±MAX_ROTATION_Y degrees depending on left/right of center
            float rotationY;
            // A child exactly at the center takes the else branch, but its fraction and distance
            // are 0, so it gets no rotation or shift.
            if (childCenterX < centerX) {
                // Left of center — positive rotation
                rotationY = fraction * MAX_ROTATION_Y;
            } else {
                // Right of center — negative rotation
                rotationY = -fraction * MAX_ROTATION_Y;
            }

            // Subtle translation toward center
            float translationX = 0f;
            if (childCenterX < centerX) {
                // Pull left item slightly right (toward center)
                translationX = distFromCenter * TRANSLATION_FACTOR;
            } else {
                // Pull right item slightly left (toward center)
                translationX = -distFromCenter * TRANSLATION_FACTOR;
            }

            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);
            child.setRotationY(rotationY);
            child.setTranslationX(translationX);

            // Use camera distance for 3D perspective
            float density = recyclerView.getResources().getDisplayMetrics().density;
            // The camera distance is recomputed for every child. A larger distance flattens the
            // perspective, so rotated items are not stretched toward the viewer.
            child.setCameraDistance(8000f * density);
        }
    }
}
