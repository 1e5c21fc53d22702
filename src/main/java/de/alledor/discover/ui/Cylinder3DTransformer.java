package de.alledor.discover.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides a 3D cylinder effect for a horizontal RecyclerView using
 * position based visual effects (scale, alpha, rotationY)
 * so items appear to wrap around a cylinder surface.
 *
 * Call transform() after the RecyclerView scroll state changes,
 * e.g. from RecyclerView.OnScrollListener#onScrolled().
 */
public class Cylinder3DTransformer extends RecyclerView.OnScrollListener {

    // Maximum rotation angle in degrees
    private static final float MAX_ROTATION = 40f;
    // Minimum scale for items at the edges
    private static final float MIN_SCALE = 0.75f;
    // Minimum alpha for items at the far edges
    private static final float MIN_ALPHA = 0.40f;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        transform(recyclerView);
    }

    /**
     * Apply cylinder transformation to all visible children of the given
     * horizontal RecyclerView.
     *
     * @param recyclerView The horizontal carousel RecyclerView
     */
    public void transform(RecyclerView recyclerView) {
        int centerX = recyclerView.getWidth() / 2;

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) continue;

            // Distance from center (0 = centered, 1 = at edges)
            float childCenter = (child.getLeft() + child.getRight()) / 2;
            // Signed: negative left of center, positive right of it, so the rotation below turns
            // the two sides in opposite directions.
            float distFromCenter = childCenter - centerX;
            float normalizedPos = distFromCenter / centerX;
            // Clamp to [-1, 1]
            normalizedPos = Math.max(-1f, Math.min(1f, normalizedPos));
            // Example with centerX 500 and a child centered at 900: normalizedPos 0.8, scale 0.8,
            // alpha 0.52, rotationY +32 degrees.
            float absPos = Math.abs(normalizedPos);

            //  ── Scale ─────────────────────────────────────────────────────
            // Items with |pos| = 1 shrink to MIN_SCALE
            float scale = 1.0f - (1.0f - MIN_SCALE) * absPos;

            //  ── Alpha ─────────────────────────────────────────────────────
            float alpha = 1.0f - (1.0f - MIN_ALPHA) * absPos;

            //  ── RotationY (cylinder wrap) ─────────────────────────────────
            // Items at the edges rotate away from viewer
            float rotationY = MAX_ROTATION * normalizedPos;

            //  ── Apply transforms ──────────────────────────────────────────
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);
            // The sign is the reverse of CarouselLayoutHelper, where items left of center get
            // positive rotation.
            child.setRotationY(rotationY);

            // Use camera distance for stronger 3D perspective
            float density = child.getResources().getDisplayMetrics().density;
            // Unlike CarouselLayoutHelper, this never sets translationX; only scale, alpha,
            // rotation and camera distance change.
            child.setCameraDistance(density * 10000f);
        }
    }
}
