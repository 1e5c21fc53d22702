/*
 * Shows creators as cards in a carousel: setItems copies the given list and redraws every card,
 * and onBindViewHolder fills each card with name, handle, a live marker, and either a Glide-loaded
 * avatar or text initials. Card taps go to the one registered listener, and getSlug maps a
 * position back to its creator's slug.
 */
package de.alledor.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.alledor.discover.R;
import de.alledor.discover.model.Creator;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroll carousel of creators.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.VH> {

    public interface OnClickListener { void onClick(Creator c); }

    private List<Creator> mItems = new ArrayList<>();
    private OnClickListener mListener;

    public void setItems(List<Creator> items) {
        // Copying keeps later edits to the caller's list out of the adapter until setItems is
        // called again.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener l) { mListener = l; }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_carousel_creator, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int i) {
        Creator c = mItems.get(i);
        h.name.setText(c.nickname);
        h.handle.setText(c.handle != null ? c.handle : "");
        h.live.setVisibility(c.isLive ? View.VISIBLE : View.GONE);

        // Avatar: image or initials
        if (c.avatar != null && !c.avatar.isEmpty()) {
            // Both views are set on each path because holders are recycled, so a card that showed
            // initials may next show an image.
            h.initials.setVisibility(View.GONE);
            h.avatar.setVisibility(View.VISIBLE);
            Glide.with(h.avatar.getContext())
                .load(c.avatar)
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(h.avatar);
        } else {
            h.avatar.setVisibility(View.GONE);
            h.initials.setVisibility(View.VISIBLE);
            h.initials.setText(initials(c.nickname));
        }

        // The listener is read at tap time, so one registered after binding still gets taps for
        // this creator.
        h.card.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(c);
        });
    }

    @Override public int getItemCount() { return mItems.size(); }

    public String getSlug(int pos) {
        // Positions past the end yield an empty string rather than throwing.
        return pos < mItems.size() ? mItems.get(pos).slug : "";
    }

    private String initials(String nick) {
        // Null or empty gives "?". Two or more words give each word's first letter ("anna maria" →
        // "AM"). Otherwise it takes up to two leading characters ("bob" → "BO").
        if (nick == null || nick.isEmpty()) return "?";
        String[] parts = nick.trim().split("\\s+");
        if (parts.length >= 2) return (parts[0].charAt(0) + "" + parts[1].charAt(0)).toUpperCase();
        return nick.substring(0, Math.min(2, nick.length())).toUpperCase();
    }

    static class VH extends RecyclerView.ViewHolder {
        CardView card;
        ImageView avatar;
        TextView initials, name, handle, live;
        VH(@NonNull View v) {
            super(v);
            card     = v.findViewById(R.id.cy_card);
            avatar   = v.findViewById(R.id.cy_avatar);
            initials = v.findViewById(R.id.cy_initials);
            name     = v.findViewById(R.id.cy_name);
            handle   = v.findViewById(R.id.cy_handle);
            live     = v.findViewById(R.id.cy_live);
        }
    }
}
