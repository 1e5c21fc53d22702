/*
 * Turns one batch of video entries into inflated cards inside allVideoContainer, and clears the
 * container first when reset is true. Paging state (hasMore, loading flag) is stored before any
 * drawing. A placeholder text appears only when a reset batch is empty. The count label is then
 * computed from allVideoOffset plus the batch size.
 */
package de.alledor.discover.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import de.alledor.discover.AllVideoEntry
import de.alledor.discover.AllVideosManager
import de.alledor.discover.R

internal fun MainActivity.renderAllVideos(hasMore: Boolean, reset: Boolean, videos: List<AllVideoEntry>)
{
	allVideoHasMore = hasMore
	// This is set before the early return, so an empty reset batch also ends the loading state.
	allVideoLoading = false

	if (reset)
	{
		allVideoContainer.removeAllViews()

		if (videos.isEmpty())
		{
			val empty = TextView(this)
			empty.text = "Keine Videos gefunden"
			empty.textSize = 13f
			empty.setTextColor(Color.parseColor("#909090"))
			val lp = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)
			lp.setMargins(16, 8, 16, 8)
			empty.layoutParams = lp
			allVideoContainer.addView(empty)
			// Returning here leaves allVideoCount as it was.
			return
		}
	}

	videos.forEach { v ->
		val card = layoutInflater.inflate(R.layout.item_allvideo_card, allVideoContainer, false)
			.also { view ->
				val title = v.title.ifEmpty { AllVideosManager.platformLabel(v.platform) + " Video" }
				// An empty title falls back to the platform label plus " Video". A title longer
				// than 80 characters is cut to 80 with no ellipsis.
				view.findViewById<TextView>(R.id.avTitle).text = if (title.length > 80) title.substring(0, 80) else title
				view.findViewById<TextView>(R.id.avCreator).text = AllVideosManager.resolveCreatorName(v.creatorSlug, allCreators)
				view.findViewById<TextView>(R.id.avPlatBadge).text = AllVideosManager.platformLabel(v.platform)
				val durText = AllVideosManager.formatDuration(v.duration)
				val dur = view.findViewById<TextView>(R.id.avDuration)
				if (durText.isNotEmpty()) { dur.text = durText; dur.visibility = View.VISIBLE } else dur.visibility = View.GONE
				// If views or likes are zero, those labels are left as the layout defines them.
				if (v.views > 0) view.findViewById<TextView>(R.id.avViews).text = "👁 " + AllVideosManager.formatViews(v.views)
				val likesTv = view.findViewById<TextView>(R.id.avLikes)
				if (v.likes > 0) { likesTv.text = "❤️ " + AllVideosManager.formatViews(v.likes); likesTv.visibility = View.VISIBLE }
				val url = AllVideosManager.resolveUrl(v)
				// An entry with an empty URL gets no click listener. If no app can open the URL,
				// the exception shows the URL in a toast.
				if (url.isNotEmpty()) view.setOnClickListener { try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (_: Exception) { Toast.makeText(this, url, Toast.LENGTH_SHORT).show() } }
			}
		allVideoContainer.addView(card)
		val thumb = AllVideosManager.resolveThumb(v)
		// The thumbnail loads after the card is added, with transparent placeholder and error
		// images.
		if (thumb.isNotEmpty()) Glide.with(this).load(thumb).placeholder(android.R.color.transparent).error(android.R.color.transparent).centerCrop().into(card.findViewById<ImageView>(R.id.avThumb))
		bindVideoCardActions(card, v.creatorSlug)
	}

	// For example, offset 40, 20 videos and hasMore give "60+ Videos".
	if (videos.isNotEmpty()) allVideoCount.text = "${allVideoOffset + videos.size}${if (hasMore) "+" else ""} Videos"
}
