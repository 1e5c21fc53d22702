/*
 * Snaps the cylinder feed so that one item's offset sits exactly at the centre. It works only with
 * CylinderLayoutManager: an item's snap offset is its index times the tile width, and any other
 * layout manager gets a zero distance, no view or no position.
 */
package de.alledor.discover.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * SnapHelper, der nach einem Scroll den naechsten oder aktuellen Artikel
 * (zentral) im Bildfeld einrastet.
 */
public class CylinderSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        if (!(lm instanceof CylinderLayoutManager)) return new int[]{0, 0};
        CylinderLayoutManager clm = (CylinderLayoutManager) lm;
        int pos    = clm.getPosition(targetView);
        int target = clm.getOffsetForIndex(pos);
        // Example with a tile width of 300: index 3 lies at 900, so from a scroll offset of 750
        // the remaining distance is 150.
        int delta  = target - clm.getScrollOffset();
        return new int[]{delta, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!(lm instanceof CylinderLayoutManager)) return null;
        CylinderLayoutManager clm = (CylinderLayoutManager) lm;
        return clm.findViewByPosition(clm.getCenteredIndex());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velX, int velY) {
        if (!(lm instanceof CylinderLayoutManager)) return RecyclerView.NO_POSITION;
        CylinderLayoutManager clm = (CylinderLayoutManager) lm;
        int pos = clm.getCenteredIndex();
        // A fling faster than 200 in either direction moves one item past the rounded centre,
        // clamped to the list ends.
        if (velX > 200) return Math.min(pos + 1, lm.getItemCount() - 1);
        if (velX < -200) return Math.max(pos - 1, 0);
        return pos;
    }
}
