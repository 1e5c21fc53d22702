/*
 * Drives a paged creator list: setCreators resets the full list and shows the first five,
 * loadNextPage grows the shown prefix by five and starts live checks only for newly shown rows,
 * and hasMore reports whether anything is left. Live checks go through ApiClient.checkLive and
 * update the Creator objects in place, redrawing and notifying the registered listener only when
 * the live flag flips. Binding reads favourite and follow state from UserPrefs, and button taps
 * pass the inverted value to OnActionListener; the adapter itself stores nothing.
 */
package de.alledor.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.alledor.discover.R;
import de.alledor.discover.UserPrefs;
import de.alledor.discover.model.Creator;
import de.alledor.discover.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class CreatorAdapter extends RecyclerView.Adapter<CreatorAdapter.ViewHolder> {

    public interface OnCreatorClickListener { void onClick(Creator creator); }
    /**
     * Each method receives the value the tapped toggle should become, computed from UserPrefs at
     * tap time.
     */
    public interface OnActionListener {
        void onFavoriteToggle(Creator creator, boolean newValue);
        void onFollowToggle(Creator creator, boolean newValue);
    }
    public interface OnReportListener { void onReport(Creator creator); }
    public interface OnLiveStatusChanged { void onChanged(); }

    /**
     * allCreators holds the whole set, while visibleCreators is a fresh copy of its first
     * visibleCount entries and is what the RecyclerView shows.
     */
    private List<Creator> allCreators = new ArrayList<>();
    private List<Creator> visibleCreators = new ArrayList<>();
    private static final int PAGE_SIZE = 5;
    /**
     * This can exceed the list size when fewer than five creators exist; rebuildVisible and
     * hasMore clamp against the size, so that is harmless.
     */
    private int visibleCount = PAGE_SIZE;
    private final Context context;
    private OnCreatorClickListener listener;
    private OnReportListener reportListener;
    private OnActionListener actionListener;
    private OnLiveStatusChanged liveStatusChangedListener;

    public CreatorAdapter(Context context, OnCreatorClickListener listener) {
        this.context  = context;
        this.listener = listener;
    }

    public void setOnReportListener(OnReportListener l) { this.reportListener = l; }
    public void setOnActionListener(OnActionListener l) { this.actionListener = l; }

    public void setCreators(List<Creator> list) {
        // The list is kept by reference, so paging reads whatever it holds when loadNextPage runs.
        // Unlike loadNextPage, this starts no live checks; checkLiveForVisibleCreators covers the
        // first page.
        this.allCreators = list;
        this.visibleCount = PAGE_SIZE;
        rebuildVisible();
    }

    /** Load next page. Returns true if more creators were added. */
    public boolean loadNextPage() {
        // With 12 creators visibleCount goes 5 → 10 → 12, and the next call returns false. The
        // loop below checks indexes 5–9 on the first call and 10–11 on the second.
        if (visibleCount >= allCreators.size()) return false;
        int oldCount = visibleCount;
        visibleCount = Math.min(visibleCount + PAGE_SIZE, allCreators.size());
        rebuildVisible();
        // Live-Check für neu sichtbare Creators
        for (int i = oldCount; i < visibleCount; i++) {
            checkLiveForCreator(allCreators.get(i));
        }
        return true;
    }

    private void rebuildVisible() {
        // Clamping the end keeps subList from throwing for short lists, and the copy detaches
        // shown rows from later changes to allCreators.
        visibleCreators = new ArrayList<>(allCreators.subList(0, Math.min(visibleCount, allCreators.size())));
        safeNotify();
    }

    public boolean hasMore() { return visibleCount < allCreators.size(); }

    public void setOnLiveStatusChangedListener(OnLiveStatusChanged listener) {
        this.liveStatusChangedListener = listener;
    }

    public void checkLiveForCreator(Creator creator) {
        // Comparing before overwriting means an unchanged result causes no redraw or listener
        // call, though liveUrl is stored each time.
        ApiClient.checkLive(creator, (slug, isLive, liveUrl) -> {
            boolean changed = creator.isLive != isLive;
            creator.isLive  = isLive;
            creator.liveUrl = liveUrl;
            if (changed) {
                safeNotify();
                if (liveStatusChangedListener != null) liveStatusChangedListener.onChanged();
            }
        });
    }

    public void checkLiveForVisibleCreators() {
        // This iterates only the current visible snapshot; rows revealed later get their check
        // from loadNextPage.
        for (Creator c : visibleCreators) checkLiveForCreator(c);
    }

    private void safeNotify() {
        // Posting to the main looper lets callers on any thread, such as live-check callbacks,
        // request a redraw. The change is applied on a later main-thread turn, not immediately.
        new Handler(Looper.getMainLooper()).post(() -> {
            try { notifyDataSetChanged(); }
            catch (Exception e) {
                // Retry once after a short delay if notifying fails
                new Handler(Looper.getMainLooper()).postDelayed(() -> notifyDataSetChanged(), 100);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_creator, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        // Rows come from the visible snapshot, so positions stay within the current page.
        Creator c = visibleCreators.get(position);
        h.tvName.setText(c.nickname);
        h.tvHandle.setText(c.handle);
        if (h.tvFollowers != null) {
            if (c.statsFollows > 0) {
                h.tvFollowers.setText("👥 " + formatCount(c.statsFollows));
                h.tvFollowers.setVisibility(View.VISIBLE);
            } else {
                h.tvFollowers.setVisibility(View.GONE);
            }
        }
        h.tvBio.setText(c.bio);
        h.tvLocation.setText(c.location.isEmpty() ? "" : "  " + c.location);
        h.tvInitials.setText(getInitials(c.nickname));

        // ── Avatar ────────────────────────────────────────────────────────────────
        if (!c.avatar.isEmpty()) {
            // Initials stay shown while the image loads and are hidden only in onResourceReady, so
            // they remain over the error placeholder on failure. Returning false from both
            // callbacks lets Glide still set the placeholder or image.
            h.tvInitials.setVisibility(View.VISIBLE);
            Glide.with(context)
                .load(c.avatar)
                .transform(new CircleCrop())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override public boolean onLoadFailed(GlideException e, Object m,
                            Target<Drawable> t, boolean f) {
                        h.tvInitials.setVisibility(View.VISIBLE);
                        return false;
                    }
                    @Override public boolean onResourceReady(Drawable r, Object m,
                            Target<Drawable> t, DataSource d, boolean f) {
                        h.tvInitials.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(h.ivAvatar);
        } else {
            // A load still running for the creator this row showed before is cancelled, so its
            // image can't land here.
            Glide.with(context).clear(h.ivAvatar);
            h.tvInitials.setVisibility(View.VISIBLE);
            h.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder);
        }

        // Live
        h.liveBadge.setVisibility(c.isLive ? View.VISIBLE : View.GONE);
        h.liveRing.setVisibility(c.isLive ? View.VISIBLE : View.GONE);
        h.ivVerified.setVisibility(c.verified ? View.VISIBLE : View.GONE);

        // Interest chip
        if (c.interests != null && !c.interests.isEmpty()) {
            h.chipGroup.setText(TextUtils.join(" · ", c.interests));
            h.chipGroup.setVisibility(View.VISIBLE);
        } else {
            h.chipGroup.setVisibility(View.GONE);
        }

        // Next stream
        if (c.nextStream != null) {
            h.tvNextStream.setVisibility(View.VISIBLE);
            h.tvNextStream.setText(
                c.nextStream.date + " " + c.nextStream.start + "  " + c.nextStream.label
            );
        } else {
            h.tvNextStream.setVisibility(View.GONE);
        }

        // Favorite / Follow — use boolean from UserPrefs
        boolean isFav    = UserPrefs.INSTANCE.isFavorite(context, c.slug);
        boolean isFollow = UserPrefs.INSTANCE.isFollowing(context, c.slug);
        h.btnFavorite.setText(isFav ? "★" : "☆");
        h.btnFavorite.setTextColor(
            context.getColor(isFav ? R.color.gold : R.color.text_muted)
        );
        // Follow state is shown by opacity only: fully opaque when following, dimmed to 35%
        // otherwise.
        h.btnFollow.setAlpha(isFollow ? 1f : 0.35f);

        h.btnFavorite.setOnClickListener(v -> {
            if (actionListener != null) {
                // Re-read from UserPrefs at click time
                boolean currentFav = UserPrefs.INSTANCE.isFavorite(context, c.slug);
                actionListener.onFavoriteToggle(c, !currentFav);
            }
        });
        h.btnFollow.setOnClickListener(v -> {
            if (actionListener != null) {
                // State is read again at tap time, so the toggle starts from the stored value
                // rather than the one seen when the row was bound.
                boolean currentFollow = UserPrefs.INSTANCE.isFollowing(context, c.slug);
                actionListener.onFollowToggle(c, !currentFollow);
            }
        });

        // Report button
        if (h.btnReport != null) {
            h.btnReport.setOnClickListener(v -> {
                if (reportListener != null) reportListener.onReport(c);
            });
        }

        // listener comes from the constructor and is called without a null check, so it must be
        // non-null.
        h.itemView.setOnClickListener(v -> listener.onClick(c));
        // The badge opens the live URL through whatever app handles ACTION_VIEW. Rows without a
        // URL get no new listener here.
        if (c.isLive && c.liveUrl != null) {
            h.liveBadge.setOnClickListener(v ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.liveUrl)))
            );
        }
    }

    @Override public int getItemCount() { return visibleCreators.size(); }

    /**
     * Values round to one decimal using the default locale: 1234 → "1.2K", 2500000 → "2.5M", 999 →
     * "999".
     */
    private static String formatCount(int n) {
        if (n >= 1_000_000) return String.format("%.1fM", n / 1_000_000.0);
        if (n >= 1_000)     return String.format("%.1fK", n / 1_000.0);
        return String.valueOf(n);
    }

    /**
     * The rules are "?" for null or empty, first letters of the first two words ("anna maria" →
     * "AM"), else up to two leading characters.
     */
    private String getInitials(String nickname) {
        if (nickname == null || nickname.isEmpty()) return "?";
        String[] parts = nickname.trim().split("\\s+");
        if (parts.length >= 2)
            return ("" + parts[0].charAt(0) + parts[1].charAt(0)).toUpperCase();
        return nickname.substring(0, Math.min(2, nickname.length())).toUpperCase();
    }

    /**
     * tvFollowers and btnReport are null-checked when bound, so layouts without those views still
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar, ivVerified;
        TextView  tvName, tvHandle, tvBio, tvLocation, tvInitials, tvNextStream;
        View      liveBadge, liveRing;
        TextView  chipGroup;
        TextView  btnFavorite, btnFollow;
        TextView tvFollowers, btnReport;

        ViewHolder(@NonNull View v) {
            super(v);
            ivAvatar      = v.findViewById(R.id.iv_avatar);
            ivVerified    = v.findViewById(R.id.iv_verified);
            tvName        = v.findViewById(R.id.tv_name);
            tvHandle      = v.findViewById(R.id.tv_handle);
            tvBio         = v.findViewById(R.id.tv_bio);
            tvLocation    = v.findViewById(R.id.tv_location);
            tvInitials    = v.findViewById(R.id.tv_initials);
            tvNextStream  = v.findViewById(R.id.tv_next_stream);
            liveBadge     = v.findViewById(R.id.live_badge);
            liveRing      = v.findViewById(R.id.live_ring);
            chipGroup     = v.findViewById(R.id.chip_group);
            btnFavorite   = v.findViewById(R.id.btn_favorite);
            btnFollow     = v.findViewById(R.id.btn_follow);
            tvFollowers   = v.findViewById(R.id.tv_followers);
    btnReport     = v.findViewById(R.id.btn_report);
        }
    }
}
