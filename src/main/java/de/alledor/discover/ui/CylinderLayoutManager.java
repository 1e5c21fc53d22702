package de.alledor.discover.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout Manager der Artikel auf der Oberfläche eines imaginären, rotierenden
 * Zylinders anordnet.
 *
 *  - Artikel gleichmaessig um die Y-Achse verteilt
 *  - Jeder Artikel wird um seinen Winkel auf dem Zylinder gedreht
 *  - Perspektiv-Effekt: je weiter aussen, desto kleiner und ausgebleicht
 */
public class CylinderLayoutManager extends RecyclerView.LayoutManager {

    // Anzahl der Artikel links und rechts vom zentralen Artikel;
    // fill() legt je Seite einen zusaetzlichen Artikel an.
    private static final int VISIBLE_HALF = 2;

    // Blickwinkelabstand zwischen benachbarten Artikeln in Grad.
    private static final float ITEM_ANGLE = 38f;

    /**
     * Offset in pixels from item 0 being centred; each item is mItemWidth further along.
     */
    private int mScrollOffset = 0;       // Pixel-Offset der RecyclerView
    private int mItemWidth    = 0;       // Kachelbreite (artikelbezogen)
    private int mItemHeight   = 0;       // Kachelhoehe  (artikelbezogen)

    private final float mDensity;
    private final int   mItemWidthPx;

    public CylinderLayoutManager(Context ctx) {
        mDensity    = ctx.getResources().getDisplayMetrics().density;
        // Tile width is fixed at 120 dp in pixels; at density 2.0 that is 240 px, which is also
        // the scroll distance from one item to the next.
        mItemWidthPx = (int)(120 * mDensity);
    }

    // ================== Ansicht Anordnen ==================

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(mItemWidthPx, (int)(150 * mDensity));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        // With no items all views are scrapped and the scroll offset is left as it is.
        if (getItemCount() == 0) { detachAndScrapAttachedViews(recycler); return; }

        // Erste Messung: gemessene Kachelgroesse ermitteln
        if (mItemHeight == 0) {
            // Only the height from this measurement is kept, and only once: mItemHeight stays
            // non-zero afterwards, so later passes skip this block.
            View v = recycler.getViewForPosition(0);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            mItemWidth  = getDecoratedMeasuredWidth(v);
            mItemHeight = getDecoratedMeasuredHeight(v);
            // View nicht dauerhaft einbinden - fill() erstellt alle sichtbaren
            // Views neu
            removeAndRecycleView(v, recycler);
        }
        // The measured width is replaced by the fixed dp width, so scrolling and centring always
        // use 120 dp per item.
        mItemWidth = mItemWidthPx;
        // An offset past the last item (after the list shrank, or from scrollToPosition) is
        // brought back into 0..maxOffset.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, (getItemCount() - 1) * mItemWidth));

        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || mItemWidth == 0) return;

        int W  = getWidth();
        int H  = getHeight();
        int cx = W / 2;
        int cy = H / 2;

        // mItemWidth Pixel Scroll == 1 Artikelindex
        float centerIdx = (float) mScrollOffset / mItemWidth;

        // Lays out the centre item plus VISIBLE_HALF + 1 on each side, at most seven views.
        // Example: width 240 and offset 600 give centre 2.5, range 0 to 5.
        int firstVis = Math.max(0, (int) centerIdx - VISIBLE_HALF - 1);
        int lastVis  = Math.min(getItemCount() - 1, (int) centerIdx + VISIBLE_HALF + 1);

        for (int i = firstVis; i <= lastVis; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);

            // Abstand des Artikels i zum zentralen Artikel
            float relIdx  = i - centerIdx;
            // One item of scroll turns the cylinder by ITEM_ANGLE; 1.5 items away is 57 degrees.
            // Past about 2.37 items (90 degrees) cos is negative, so scale and alpha stay at 0.6
            // and 0.35.
            float angle   = relIdx * ITEM_ANGLE;      // degrees

            // Horizontale Position auf der Zylinderoberflaeche
            float cosA = (float) Math.cos((float) Math.toRadians(angle));
            // Items spread over 80 % of half the width to each side; at 90 degrees an item is
            // centred at 1.8 * cx.
            float offX = cx + (float) Math.sin((float) Math.toRadians(angle)) * (0.8f * cx);

            // Skalierung: zentral 100 %, Rand 60 %
            float scale  = Math.max(0f, cosA) * 0.4f + 0.6f;

            // Mittlere, vorderste Kachel ist 100 % opak
            // Randkacheln bei 35 %
            float alpha  = Math.max(0f, cosA) * 0.65f + 0.35f;

            int   w = getDecoratedMeasuredWidth(child);
            int   h = getDecoratedMeasuredHeight(child);
            int   left = (int)(offX - w / 2f);
            int   top  = (int)(cy   - h / 2f);

            layoutDecorated(child, left, top, left + w, top + h);

            // The sign is opposite to CylinderPageTransformer, which rotates by +position.
            child.setRotationY(-angle);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);

            // Tiefen-Illusion
            child.setCameraDistance(mDensity * 10000f);
            // Elevation follows cos: the centre item is 8 px up and items past 90 degrees go
            // negative, so nearer items draw on top.
            child.setTranslationZ(cosA * 8f);
        }
    }

    // ================== Scroll Horizontal  ==================

    @Override public boolean canScrollHorizontally() { return true; }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        if (getItemCount() == 0 || mItemWidth == 0) return 0;

        // The largest offset puts the last item in the centre; offsets are clamped to
        // 0..maxOffset.
        int maxOffset = (getItemCount() - 1) * mItemWidth;
        int newOff    = Math.max(0, Math.min(mScrollOffset + dx, maxOffset));
        // Returning the clamped distance instead of dx tells RecyclerView when an edge is reached.
        int consumed  = newOff - mScrollOffset;
        mScrollOffset = newOff;

        // Every scroll step rebuilds all visible views, because each item's transform depends on
        // the fractional offset.
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    // ================== Hilfsmethoden  ==================
    public int getCenteredIndex() {
        if (mItemWidth == 0) return 0;
        // Rounds to the nearest item: offset 600 at width 240 gives 2.5, which rounds to 3.
        return Math.round((float) mScrollOffset / mItemWidth);
    }

    public int getOffsetForIndex(int index) {
        // Offset that centres the given index; no bounds check here.
        return index * mItemWidth;
    }

    public int getScrollOffset() { return mScrollOffset; }

    @Override
    public void scrollToPosition(int pos) {
        // Takes effect on the next layout pass, which brings values outside 0..maxOffset back
        // into range. The fixed dp width also holds before the first layout has set mItemWidth.
        mScrollOffset = pos * mItemWidthPx;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state,
                                       int pos) {
        int target = getOffsetForIndex(pos);
        int delta  = target - mScrollOffset;
        // smoothScrollBy ends up in scrollHorizontallyBy, which clamps the travel at both ends.
        rv.smoothScrollBy(delta, 0);
    }

    @Override
    public View findViewByPosition(int position) {
        // Only attached children are searched, so positions outside the laid-out window return
        // null.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null && getPosition(v) == position) return v;
        }
        return null;
    }
}
