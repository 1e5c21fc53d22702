/*
 * Draws a rotating card carousel directly on a Canvas, placing each item on a circle by its angle
 * from a scroll offset, mOffset, that counts item index times mItemW pixels. Dragging changes
 * mOffset; on release snapWithVel picks a whole index and animTo animates mOffset there, and each
 * step calls invalidate so onDraw repaints. onDraw takes up to seven items around the fractional
 * center index, sorts them back to front with drawOrder, and draws each card under a Camera
 * Y-rotation. handleTap repeats the same geometry to hit-test cards and their favorite and follow
 * icons, toggling UserPrefs and notifying listeners. setItems reuses loaded bitmaps by slug and
 * loads missing avatars through Glide callbacks.
 */
package de.alledor.discover.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.alledor.discover.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Zylinder-Karussell für Streamer in der Discover-Übersicht.
 * Items stehen perspektivisch auf einem elliptischen Drehkreis.
 * Drag zum Drehen, Fling mit Träge, Tap → Klick-Callback.
 */
public class CylinderCarouselView extends View {

    // ── Daten ────────────────────────────────────────────────────────────────
    public static class ItemData {
        public String name;
        public String handle;
        /**
         * Key for carrying bitmaps over in setItems and for the UserPrefs favorite and follow
         * lookups.
         */
        public String slug;
        public String avatarUrl;
        public boolean isLive;
        /**
         * Set by the Glide callback; while null, onDraw shows initials instead of an image.
         */
        public Bitmap bitmap;
    }

    /**
     * getItems returns this list itself, so changes a caller makes show up on the next draw.
     */
    private final List<ItemData> mItems = new ArrayList<>();
    /** Glide keeps custom targets only weakly; held here, each one is still cleared with the screen. */
    private final List<CustomTarget<Bitmap>> mTargets = new ArrayList<>();

    // ── Scroll-Position ──────────────────────────────────────────────────────
    private float mOffset = 0f;
    /**
     * mDownOff is mOffset at touch down; a drag sets the offset to mDownOff minus the total
     * horizontal finger movement.
     */
    private float mDownX, mDownY, mDownOff;
    /**
     * Becomes true once horizontal movement passes 8 px; on release it decides between snapping
     * and tapping.
     */
    private boolean mDragging = false;

    // ── Konstanten ───────────────────────────────────────────────────────────
    private static final float ITEM_ANGLE  = 38f;
    /**
     * Neighbours tested on each side in handleTap, so at most five cards are hit-tested while
     * onDraw draws up to seven.
     */
    private static final int   HALF        = 2;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int   ANIM_MS     = 200;

    // ── Paints ───────────────────────────────────────────────────────────────
    private final Paint mPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by initials, star, bell, name and handle; onDraw sets size, alignment, colour and
     * alpha before each use.
     */
    private final Paint mTxtP    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSubP    = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for both the pill and its text; the pill width is measured at this unscaled size, while
     * the text is drawn scaled.
     */
    private final Paint mLiveP   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGradP   = new Paint(Paint.ANTI_ALIAS_FLAG); // für Gradient-Overlay

    // ── 3D ───────────────────────────────────────────────────────────────────
    private final Camera mCam = new Camera();
    /**
     * Filled from mCam per item, then shifted so the Y-rotation pivots around the card center.
     */
    private final Matrix mMtx = new Matrix();
    private final RectF  mRect = new RectF();

    // ── Animation ────────────────────────────────────────────────────────────
    private ValueAnimator mAnim;

    // ── Velocity ─────────────────────────────────────────────────────────────
    private VelocityTracker mVel;
    /**
     * The minimum is a fixed 300 px/s not scaled by density; the maximum caps the measured
     * velocity.
     */
    private final int mMinFling, mMaxFling;

    // ── Layout ───────────────────────────────────────────────────────────────
    private final float mDensity;
    /**
     * mItemW is also the offset step between items, so index k is centered when mOffset equals k
     * times mItemW.
     */
    private int mItemW, mItemH;

    // ── Listener ─────────────────────────────────────────────────────────────
    public interface OnCreatorClickListener {
        /**
         * The index points into the current mItems list.
         */
        void onClick(int index);
    }

    /**
     * Called after UserPrefs has toggled, with the new state.
     */
    public interface OnCreatorActionListener {
        void onFavoriteToggle(String slug, boolean isFavorite);
        void onFollowToggle(String slug, boolean isFollowing);
    }

    private OnCreatorClickListener  mClickListener;
    private OnCreatorActionListener mActionListener;

    // ─── Konstruktor ─────────────────────────────────────────────────────────
    public CylinderCarouselView(Context ctx) { this(ctx, null); }

    /**
     * Sizes are dp times density; at density 2.0 a card is 240 by 310 px.
     */
    public CylinderCarouselView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mDensity = ctx.getResources().getDisplayMetrics().density;
        mItemW   = (int)(120 * mDensity);
        mItemH   = (int)(155 * mDensity);

        ViewConfiguration vc = ViewConfiguration.get(ctx);
        mMinFling = 300;  // Mindestgeschwindigkeit (px/s) für einen Fling
        mMaxFling = vc.getScaledMaximumFlingVelocity();

        // Text-Paint für Name
        mTxtP.setColor(Color.WHITE);
        mTxtP.setTextSize(11 * mDensity);
        mTxtP.setTypeface(Typeface.DEFAULT_BOLD);

        // Subtitle-Paint für @handle
        mSubP.setColor(0xAAFFFFFF);
        mSubP.setTextSize(9 * mDensity);

        // LIVE-Badge (Pill mit "LIVE" Text) – Textgröße beim Zeichnen dynamisch
        mLiveP.setColor(0xFFE53935);
        mLiveP.setTextSize(8 * mDensity);
        mLiveP.setTypeface(Typeface.DEFAULT_BOLD);
        mLiveP.setTextAlign(Paint.Align.CENTER);
    }

    // ─── API ─────────────────────────────────────────────────────────────────
    public void setItems(List<ItemData> items) {
        // Bitmaps behalten
        Map<String, Bitmap> cache = new HashMap<>();
        // Keyed by slug; if several old items share a slug, the last bitmap wins.
        for (ItemData d : mItems) if (d.bitmap != null) cache.put(d.slug, d.bitmap);

        // The given ItemData objects are stored as they are, so Glide callbacks later write into
        // the caller's objects; the offset is then clamped to the last item, e.g. 5 items of 240
        // px allow at most 960.
        mItems.clear();
        mItems.addAll(items);

        // mOffset nicht zurücksetzen, nur auf gültigen Bereich klammern
        mOffset = Math.min(mOffset, Math.max(0, (mItems.size() - 1) * mItemW));

        for (ItemData d : mItems) {
            // A reused bitmap skips reloading; an item with no cached bitmap and no URL keeps
            // whatever bitmap it arrived with.
            if (cache.containsKey(d.slug)) d.bitmap = cache.get(d.slug);
            else if (d.avatarUrl != null && !d.avatarUrl.isEmpty()) loadAvatar(d);
        }
        invalidate();
    }

    public List<ItemData> getItems() { return mItems; }

    /**
     * The animation is cancelled first; cancelling runs its end listener, which sets mOffset to
     * the snap target, so zero must be written afterwards.
     */
    public void resetScroll() { cancelAnim(); mOffset = 0f; invalidate(); }

    public void setOnCreatorClickListener(OnCreatorClickListener l) { mClickListener = l; }
    public void setOnCreatorActionListener(OnCreatorActionListener l) { mActionListener = l; }

    // ─── Avatar laden ────────────────────────────────────────────────────────
    private void loadAvatar(ItemData d) {
        // Requests a bitmap center-cropped to one full-size card; the target is kept in mTargets
        // until Glide clears it.
        mTargets.add(Glide.with(getContext()).asBitmap().load(d.avatarUrl)
                .override(mItemW, mItemH).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override public void onResourceReady(Bitmap b, Transition<? super Bitmap> t) {
                        // Writes to the captured item, even if setItems has since replaced it in
                        // mItems.
                        d.bitmap = b; invalidate();
                    }
                    // Glide takes the bitmap back here, so no item (also none that setItems
                    // carried it over to) may draw it any more; they show initials again.
                    @Override public void onLoadCleared(Drawable p) {
                        // Compared by reference, so every item sharing this exact bitmap drops it.
                        for (ItemData i : mItems) if (i.bitmap == d.bitmap) i.bitmap = null;
                        d.bitmap = null; mTargets.remove(this); invalidate();
                    }
                }));
    }

    // ─── DRAW ─────────────────────────────────────────────────────────────────
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw; this also keeps the index arithmetic below away from an empty list.
        if (mItems.isEmpty()) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Fractional center index: with mOffset 360 and mItemW 240 it is 1.5, so cIdx is 1 and
        // items 0 to 4 are drawn when the list is long enough.
        float fIdx = mOffset / mItemW;
        int   cIdx = (int) fIdx;
        int   vMin = Math.max(0, cIdx - 3);
        int   vMax = Math.min(mItems.size() - 1, cIdx + 3);
        // Circle radius as 82% of half the width; rx is the card corner radius.
        float R    = cx * 0.82f;
        float rx   = 14 * mDensity;

        // Items are visited back to front so nearer cards cover farther ones.
        int[] order = drawOrder(vMin, vMax, fIdx);

        for (int idx : order) {
            ItemData d     = mItems.get(idx);
            float diff     = idx - fIdx;
            // Each index step turns the card by 38 degrees; at fIdx 1.5 item 3 sits at 57 degrees,
            // depth cos(57°) ≈ 0.545, x offset sin(57°) ≈ 0.839 of R.
            float deg      = diff * ITEM_ANGLE;
            float rad      = (float)(deg * Math.PI / 180.0);
            float depth    = (float) Math.cos(rad);
            float xF       = (float) Math.sin(rad);
            float x        = cx + xF * R;
            // Depth 0.545 gives scale 0.818 and alpha 0.67; cards at 90 degrees or more (depth ≤
            // 0) stay at scale 0.6 and alpha 0.28.
            float sc = 0.6f + 0.4f * Math.max(0, depth);
            float al = 0.28f + 0.72f * Math.max(0, depth);
            float dw = mItemW * sc;
            float dh = mItemH * sc;
            float dl = x - dw / 2f;
            float dt = cy - dh / 2f;
            float dr = dl + dw;
            float db = dt + dh;

            canvas.save();
            // save and restore keep rotations from accumulating in the shared Camera across items.
            mCam.save();
            mCam.rotateY(deg);
            mCam.getMatrix(mMtx);
            mCam.restore();
            // The Camera rotates about the origin, so the matrix is moved to put the pivot at the
            // card center (x, cy).
            mMtx.preTranslate(-x, -cy);
            mMtx.postTranslate(x, cy);
            canvas.concat(mMtx);

            mRect.set(dl, dt, dr, db);

            // Hintergrund
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF1A1A1A);
            // Alpha is reset because the bitmap draw leaves mPaint at the item's lowered alpha.
            mPaint.setAlpha(255);
            canvas.drawRoundRect(mRect, rx, rx, mPaint);

            // Bild oder Initial
            if (d.bitmap != null) {
                Path clip = new Path();
                clip.addRoundRect(mRect, rx, rx, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(clip);
                float iw = d.bitmap.getWidth(), ih = d.bitmap.getHeight();
                float sx = dw / iw, sy = dh / ih;
                // The larger ratio makes the image cover the card: a 200x200 bitmap on a 120x155
                // card gives 0.775, drawn 155x155 and clipped at the sides by the rounded path.
                float s = Math.max(sx, sy);
                float bw = iw * s, bh = ih * s;
                RectF bitmapRect = new RectF(x - bw/2f, cy - bh/2f, x + bw/2f, cy + bh/2f);
                mPaint.setAlpha((int)(al * 255));
                canvas.drawBitmap(d.bitmap, null, bitmapRect, mPaint);
                canvas.restore();
            } else {
                String ini = ini(d.name);
                // Initials are 36 dp times the item scale; the baseline is moved down a third of
                // that to roughly center them.
                float s = 36 * mDensity * sc;
                mTxtP.setTextSize(s);
                mTxtP.setAlpha((int)(al * 255));
                mTxtP.setTextAlign(Paint.Align.CENTER);
                float th = s / 3f;
                canvas.drawText(ini, x, cy + th, mTxtP);
                // Size and alignment go back to the defaults the name text expects.
                mTxtP.setTextSize(11 * mDensity);
                mTxtP.setTextAlign(Paint.Align.LEFT);
            }

            // ── Gradient-Overlay (untere Hälfte) → dunkelt unteren Bereich ab ──
            LinearGradient gradient = new LinearGradient(
                    0, dt + dh * 0.5f,   // von mittig
                    0, db,               // bis unten
                    0x00000000,          // oben: transparent
                    0xDD000000,          // unten: ~87% schwarz
                    Shader.TileMode.CLAMP);
            // A new gradient is built per item because its span depends on this card's top and
            // bottom.
            mGradP.setShader(gradient);
            mGradP.setAlpha((int)(al * 255));
            Path gradClip = new Path();
            gradClip.addRoundRect(mRect, rx, rx, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(gradClip);
            canvas.drawRect(dl, dt, dr, db, mGradP);
            canvas.restore();
            // Clearing the shader stops the next item from reusing this card's gradient.
            mGradP.setShader(null);

            // ── LIVE-Badge (nach dem Gradient → liegt darüber) ────────────────
            if (d.isLive) {
                // Padding, height and corner radius shrink with sc; the pill sits inset from the
                // card's top right corner.
                float lp = 5 * mDensity * sc;          // padding
                float lw = mLiveP.measureText("LIVE") + lp * 2f;
                float lh = 14 * mDensity * sc;
                float lx = dr - lw - lp;
                float ly = dt + lp;

                // Roter Pill-Hintergrund
                mLiveP.setStyle(Paint.Style.FILL);
                mLiveP.setColor(0xFFE53935);
                mLiveP.setAlpha((int)(al * 255));
                canvas.drawRoundRect(lx, ly, lx + lw, ly + lh, 3 * mDensity, 3 * mDensity, mLiveP);

                // Weißer Text
                mLiveP.setColor(0xFFFFFFFF);
                mLiveP.setTextSize(8 * mDensity * sc);
                // The baseline at 72% of the pill height roughly centers the caps text.
                canvas.drawText("LIVE", lx + lw / 2f, ly + lh * 0.72f, mLiveP);
                mLiveP.setTextSize(8 * mDensity); // zurücksetzen
            }

            // ── Footer-Buttons (Favorit & Folgen) – AKTIV ABER UNAUFFÄLLIG ───
            boolean fav  = UserPrefs.INSTANCE.isFavorite(getContext(), d.slug);
            // Both flags are read from UserPrefs for each item on every frame.
            boolean foll = UserPrefs.INSTANCE.isFollowing(getContext(), d.slug);

            float bs = 18 * mDensity * sc;          // Button-Größe
            float bp = 4 * mDensity * sc;          // Abstand zwischen den Buttons
            float bx = dr - bs - 6 * mDensity * sc;
            // On live cards the icons start 20 dp down, just below the badge, which ends at 5 + 14
            // = 19 dp.
            float by1 = dt + (d.isLive ? 20 * mDensity * sc : 6 * mDensity * sc);
            float by2 = by1 + bs + bp;

            // Halbtransparente Hintergründe
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Created per item and not faded by the item alpha, so icon backgrounds stay at 70%
            // black even on far cards.
            bg.setColor(0xB3000000); // 70% schwarz

            canvas.drawCircle(bx + bs/2f, by1 + bs/2f, bs/2f, bg);
            mTxtP.setTextAlign(Paint.Align.CENTER);
            mTxtP.setTextSize(bs);
            // Gold filled star when favorite, light outlined star otherwise.
            mTxtP.setColor(fav ? 0xFFF5A623 : 0xFFE0E0E0); // dezenter
            canvas.drawText(fav ? "★" : "☆", bx + bs/2f, by1 + bs*0.73f, mTxtP);

            canvas.drawCircle(bx + bs/2f, by2 + bs/2f, bs/2f, bg);
            mTxtP.setTextSize(13 * mDensity * sc);
            mTxtP.setColor(0xFFFFFFFF);
            // The bell is dimmed to about 43% unless the creator is followed.
            mTxtP.setAlpha(foll ? 0xFF : 0x6E); // nur beim Folgen voller Kontrast
            canvas.drawText("🔔", bx + bs/2f, by2 + bs*0.71f, mTxtP);
            // Left alignment is restored for the name and handle text.
            mTxtP.setTextAlign(Paint.Align.LEFT);
            // ────────────────────────────────────────────────────────────────────

            // ── Name ─────────────────────────────────────────────────────────
            float maxW = dw - 8 * mDensity;
            // Name and handle fade and shrink with the card, are shortened to fit its width, and
            // their sizes are restored afterwards.
            mTxtP.setAlpha((int)(al * 255));
            mTxtP.setTextSize(11 * mDensity * sc);
            mSubP.setAlpha((int)(al * 255));
            mSubP.setTextSize(9 * mDensity * sc);
            canvas.drawText(ell(d.name, mTxtP, maxW), dl + 6 * mDensity, db - 19 * mDensity * sc, mTxtP);
            canvas.drawText(ell(d.handle, mSubP, maxW), dl + 6 * mDensity, db - 7 * mDensity * sc, mSubP);
            mTxtP.setTextSize(11 * mDensity);
            mSubP.setTextSize(9 * mDensity);

            // Matches the save before the Camera matrix, undoing this card's rotation.
            canvas.restore();
        }
    }

    // Painter's Algorithm: hinten zuerst zeichnen, vorderstes Item zuletzt
    private int[] drawOrder(int vMin, int vMax, float fIdx) {
        // Sorting by ascending cosine puts far cards first: at fIdx 1.5 over items 0 to 4 item 4
        // comes first and items 1 and 2, tied at depth cos(19°), come last.
        int n = vMax - vMin + 1;
        Integer[] o = new Integer[n];
        for (int i = 0; i < n; i++) o[i] = vMin + i;
        Arrays.sort(o, (a, b) -> {
            float depthA = (float)Math.cos((a - fIdx) * ITEM_ANGLE * Math.PI / 180.0);
            float depthB = (float)Math.cos((b - fIdx) * ITEM_ANGLE * Math.PI / 180.0);
            return Float.compare(depthA, depthB);
        });
        int[] r = new int[n];
        for (int i = 0; i < n; i++) r[i] = o[i];
        return r;
    }

    private String ini(String n) {
        if (n == null || n.isEmpty()) return "?";
        // Two or more words give their first letters, "Ada Lovelace" to "AL"; one word gives its
        // first two characters, "bob" to "BO".
        String[] p = n.trim().split("\\s+");
        if (p.length >= 2) return ("" + p[0].charAt(0) + p[1].charAt(0)).toUpperCase();
        return n.substring(0, Math.min(2, n.length())).toUpperCase();
    }

    // Kürzt Text mit "…" bis er in maxW passt
    private String ell(String t, Paint p, float maxW) {
        if (t == null) return "";
        if (p.measureText(t) <= maxW) return t;
        // Drops one character at a time until text plus the ellipsis fits; it stops at one
        // character, so the result can still exceed maxW.
        while (t.length() > 1 && p.measureText(t + "…") > maxW)
            t = t.substring(0, t.length() - 1);
        return t + "…";
    }

    // ─── TOUCH ────────────────────────────────────────────────────────────────
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The tracker is obtained lazily and recycled on release or cancel.
        if (mVel == null) mVel = VelocityTracker.obtain();
        mVel.addMovement(e);

        switch (e.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // Cancelling jumps mOffset to the running snap target before it is captured as the
                // drag start.
                cancelAnim();
                mDownX    = e.getX();
                mDownY    = e.getY();
                mDownOff  = mOffset;
                mDragging = false;
                // NICHT disallow setzen - Parent darf zunächst intercept – entscheiden
                getParent().requestDisallowInterceptTouchEvent(false);
                // Returning true on down is needed to receive the following move and up events.
                return true;

            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(e.getX() - mDownX);
                float dy = Math.abs(e.getY() - mDownY);

                if (!mDragging) {
                    // Vertikal > horizontal? → Parent übernehmen lassen
                    if (dy > dx && dy > 8) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    // Horizontal klar erkannt → wir nehmen Kontrolle
                    if (dx > 8) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (mDragging) {
                    float dxFull = e.getX() - mDownX;
                    float maxOff = Math.max(0, (mItems.size() - 1) * mItemW);
                    // Finger moving left raises the offset, bringing later items to the center,
                    // clamped between 0 and the last item.
                    mOffset = Math.max(0f, Math.min(mDownOff - dxFull, maxOff));
                    invalidate();
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // Velocity in pixels per second, capped at the system maximum fling speed.
                mVel.computeCurrentVelocity(1000, mMaxFling);
                float vx = mVel.getXVelocity();
                mVel.recycle(); mVel = null;
                if (mDragging) {
                    mDragging = false;
                    snapWithVel(vx);
                } else {
                    // Tap erkannt: Position relativ zum Zylinder prüfen
                    handleTap(e.getX(), e.getY());
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                if (mVel != null) { mVel.recycle(); mVel = null; }
                mDragging = false;
                // A cancelled gesture snaps to the nearest whole index with no fling.
                snapWithVel(0f);
                return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Berechnet welches Item an Tap-Position getroffen wurde
     * und feuert ggf. den onClick-Handler.
     */
    private void handleTap(float tapX, float tapY) {
        if (mItems.isEmpty()) return;
        float cx   = getWidth() / 2f;
        float cy   = getHeight() / 2f;
        float fIdx = mOffset / mItemW;
        float R    = cx * 0.82f;

        // Wir prüfen nur Items in der Nähe des Zentrums (performance)
        int centerIdx = Math.max(0, Math.min(Math.round(fIdx), mItems.size() - 1));
        List<Integer> candidates = new ArrayList<>();
        candidates.add(centerIdx);
        for (int i = 1; i <= HALF; i++) {
            if (centerIdx + i < mItems.size()) candidates.add(centerIdx + i);
            if (centerIdx - i >= 0)            candidates.add(centerIdx - i);
        }

        for (int idx : candidates) {
            float deg   = (idx - fIdx) * ITEM_ANGLE;
            float rad   = (float)(deg * Math.PI / 180.0);
            float depth = (float) Math.cos(rad);
            float xF    = (float) Math.sin(rad);
            float sc    = 0.6f + 0.4f * Math.max(0, depth);
            float x     = cx + xF * R;
            float dw    = mItemW * sc;
            float dh    = mItemH * sc;
            float dl    = x - dw / 2f;
            float dt    = cy - dh / 2f;
            float dr    = dl + dw;
            float db    = dt + dh;

            // Tested against the card's rectangle before rotation, using the same scale and
            // position math as onDraw.
            if (tapX >= dl && tapX <= dr && tapY >= dt && tapY <= db) {
                // Button-Position berechnen
                float bs = 18 * mDensity * sc;
                float bp = 4 * mDensity * sc;
                float bx = dr - bs - 6 * mDensity * sc;
                float by1 = dt + (mItems.get(idx).isLive ? 20 * mDensity * sc : 6 * mDensity * sc);
                float by2 = by1 + bs + bp;

                // Favorite Button
                RectF favBtn = new RectF(bx - 8 * mDensity * sc, by1 - 8 * mDensity * sc,
                                         bx + bs + 8 * mDensity * sc, by1 + bs + 8 * mDensity * sc);
                // Follow Button
                RectF folBtn = new RectF(bx - 8 * mDensity * sc, by2 - 8 * mDensity * sc,
                                         bx + bs + 8 * mDensity * sc, by2 + bs + 8 * mDensity * sc);

                if (favBtn.contains(tapX, tapY)) {
                    // ⭐ FAVORITE toggle
                    boolean isFav = UserPrefs.INSTANCE.toggleFavorite(getContext(), mItems.get(idx).slug);
                    invalidate(); // Redraw
                    if (mActionListener != null) mActionListener.onFavoriteToggle(mItems.get(idx).slug, isFav);
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    return;
                }
                if (folBtn.contains(tapX, tapY)) {
                    // 🔔 FOLLOW toggle
                    boolean isFoll = UserPrefs.INSTANCE.toggleFollow(getContext(), mItems.get(idx).slug);
                    invalidate(); // Redraw
                    if (mActionListener != null) mActionListener.onFollowToggle(mItems.get(idx).slug, isFoll);
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    return;
                }

                // Item-Klick (normal)
                if (mClickListener != null) mClickListener.onClick(idx);
                return;
            }
        }

        // Fallback: kein Item getroffen → zentriertes Item
        if (mClickListener != null) {
            // A tap outside every candidate card still reports the centered item.
            mClickListener.onClick(centerIdx);
        }
    }

    // ─── Snap (mit Träge) ─────────────────────────────────────────────────────
    private void snapWithVel(float vx) {
        // With mOffset 300 and mItemW 240 the nearest index is 1; a finger fling left (vx below
        // -300) moves it to 2, right to 0, both limited to valid indexes.
        int target = Math.round(mOffset / mItemW);
        if (vx < -mMinFling) target = Math.min(target + 1, mItems.size() - 1);
        if (vx >  mMinFling) target = Math.max(target - 1, 0);
        // For an empty list the upper bound is -1, and the outer max brings the target back to 0.
        target = Math.max(0, Math.min(target, mItems.size() - 1));
        animTo(target * mItemW);
    }

    // ─── Animation ────────────────────────────────────────────────────────────
    private void animTo(float to) {
        float from = mOffset;
        float d = to - from;
        // Offsets under half a pixel away are set directly without animating.
        if (Math.abs(d) < 0.5f) { mOffset = to; invalidate(); return; }
        mAnim = ValueAnimator.ofFloat(0f, 1f);
        mAnim.setDuration(ANIM_MS);
        mAnim.setInterpolator(new DecelerateInterpolator(2f));
        mAnim.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            // Interpolates between the offsets captured at start, so later mOffset writes
            // elsewhere do not bend the path.
            mOffset = from + d * t;
            invalidate();
        });
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Setting the exact target removes any rounding left by the last animation frame;
                // this also runs on cancel.
                mOffset = to; invalidate();
            }
        });
        mAnim.start();
    }

    private void cancelAnim() {
        // ValueAnimator.cancel also calls onAnimationEnd, so the offset lands on the snap target
        // rather than where it stopped.
        if (mAnim != null && mAnim.isRunning()) mAnim.cancel();
    }
}
