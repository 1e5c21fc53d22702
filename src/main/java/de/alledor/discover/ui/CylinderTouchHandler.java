/*
 * Turns horizontal finger drags on the RecyclerView into cylinder scrolling, then animates to a
 * whole item index on release. A gesture starts at ACTION_DOWN, which stores the start x and
 * scroll offset that every later move is measured against. The gesture is claimed only after the
 * touch slop, and from then on events reach onTouchEvent. ACTION_UP or ACTION_CANCEL frees the
 * velocity tracker and starts the snap animation.
 */
package de.alledor.discover.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom Touch-Handler fuer den Zylinder-Feed.
 * Reagiert auf horizontale Wischgesten:
 *  Horizontales Drag wird als Zylinder-Scroll interpretiert.
 *  Beim Loslassen wird zum naechsten ganzzahligen Artikelindex gesnappt.
 *  Ein schneller Fling rastet auf den benachbarten Artikel ein.
 */
public class CylinderTouchHandler implements RecyclerView.OnItemTouchListener {

    private final CylinderLayoutManager mLm;
    private final int                   mTouchSlop;
    private final int                   mMinFlingVelocity;
    private final int                   mMaxFlingVelocity;

    /**
     * Each move sets the offset from these start values rather than adding up small steps, so
     * rounding does not build up over a drag.
     */
    private float   mStartX    = 0;
    private int     mStartOff  = 0;
    private boolean mDragging  = false;
    private VelocityTracker mVelocity;
    private ValueAnimator   mAnim;

    public CylinderTouchHandler(Context ctx, CylinderLayoutManager lm) {
        mLm = lm;
        ViewConfiguration vc =
                ViewConfiguration.get(ctx);
        mTouchSlop         = vc.getScaledTouchSlop();
        // This fling threshold is a fixed 300 pixels per second and is not scaled by screen
        // density.
        mMinFlingVelocity  = 300;
        mMaxFlingVelocity  = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so its scrollBy steps do not fight the new drag.
                cancelAnim();
                mStartX   = e.getX();
                mStartOff = mLm.getScrollOffset();
                mDragging = false;
                // Frees a tracker left over from a gesture that never reached UP or CANCEL.
                if (mVelocity != null) mVelocity.recycle();
                mVelocity = VelocityTracker.obtain();
                mVelocity.addMovement(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocity != null) mVelocity.addMovement(e);
                // The first move beyond the slop returns true, which hands this and all later
                // events of the gesture to onTouchEvent.
                if (!mDragging && Math.abs(e.getX() - mStartX) > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVelocity != null) {
                    mVelocity.recycle();
                    mVelocity = null;
                }
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mVelocity != null) mVelocity.addMovement(e);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx, which raises the offset. From a
                // start offset of 600, a 100 px move to the left asks for 700.
                int dx     = (int)(mStartX - e.getX());
                // The largest offset is (count - 1) tile widths, and Math.max keeps it at 0 for an
                // empty list.
                int maxOff = mLm.getOffsetForIndex(Math.max(0, mLm.getItemCount() - 1));
                int newOff = Math.max(0, Math.min(mStartOff + dx, maxOff));
                int scrolled = newOff - mLm.getScrollOffset();
                // Only the difference from the current offset is scrolled; the layout manager's
                // scrollHorizontallyBy then updates its own offset.
                if (scrolled != 0) rv.scrollBy(scrolled, 0);
                break;

            case MotionEvent.ACTION_UP:
                float vel = 0;
                if (mVelocity != null) {
                    // Units of 1000 give pixels per second, capped at the system maximum fling
                    // speed.
                    mVelocity.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    vel = mVelocity.getXVelocity();
                    mVelocity.recycle(); mVelocity = null;
                }
                mDragging = false;
                snap(rv, vel);
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mVelocity != null) { mVelocity.recycle(); mVelocity = null; }
                mDragging = false;
                snap(rv, 0);
                break;
        }
    }

    private void snap(RecyclerView rv, float velX) {
        int target = mLm.getCenteredIndex();
        // A negative velocity means the finger moved left, which raises the offset, so a fast
        // fling goes one item further. Example with a 300 px tile: offset 650 rounds to index 2,
        // and a fast left fling targets 3, giving a delta of 250.
        if (velX < -mMinFlingVelocity) {
            target = Math.min(target + 1, mLm.getItemCount() - 1);
        } else if (velX > mMinFlingVelocity) {
            target = Math.max(target - 1, 0);
        }

        int from  = mLm.getScrollOffset();
        int to    = mLm.getOffsetForIndex(target);
        int delta = to - from;
        if (delta == 0) return;

        // The animation runs from 0 to delta, and each frame scrolls only the change since the
        // previous frame; prev holds that last value inside the lambda, so the steps add up to
        // exactly delta.
        mAnim = ValueAnimator.ofInt(0, delta);
        mAnim.setDuration(200);
        mAnim.setInterpolator(new DecelerateInterpolator(2f));
        final int[] prev = {0};
        mAnim.addUpdateListener(a -> {
            int cur = (int) a.getAnimatedValue();
            int step = cur - prev[0];
            prev[0] = cur;
            if (step != 0) rv.scrollBy(step, 0);
        });
        mAnim.start();
    }

    private void cancelAnim() {
        if (mAnim != null && mAnim.isRunning()) mAnim.cancel();
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}
}
