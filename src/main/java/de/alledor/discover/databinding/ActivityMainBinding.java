/*
 * Holds typed references to the views of the activity_main layout, so callers need no findViewById
 * calls of their own. An instance is made only through bind, which both inflate overloads end in:
 * inflate builds the view tree from R.layout.activity_main, optionally adds it to a parent, then
 * hands the root to bind. bind looks up each required id under the root in a fixed order and stops
 * at the first one absent, so a returned binding always has every field set. The root must be a
 * CoordinatorLayout, since bind casts it before building the binding.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.alledor.discover.R;
import de.alledor.discover.ui.CylinderCarouselView;

/**
 * Every view field is public, final and non-null and is set once in the private constructor, so a
 * binding's references never change after bind returns.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private so callers reach it only through getRoot with its
   * narrowed CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout allVideoContainer;

  @NonNull
  public final TextView allVideoCount;

  @NonNull
  public final HorizontalScrollView allVideoScrollView;

  @NonNull
  public final LinearLayout allVideoSection;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView btnCreatorPromo;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final ImageView btnLogin;

  /**
   * A view class from this app's ui package, resolved by id like the platform widgets; if the view
   * at carousel_view is not this class or a subclass, the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CylinderCarouselView carouselView;

  @NonNull
  public final Chip chipAlle;

  @NonNull
  public final Chip chipFavoriten;

  @NonNull
  public final Chip chipFollower;

  /**
   * Looked up by its own id, separately from the chips; bind does not check which chips sit inside
   * this group.
   */
  @NonNull
  public final ChipGroup chipGroupVideoSort;

  @NonNull
  public final Chip chipLive;

  @NonNull
  public final Chip chipNeu;

  @NonNull
  public final Chip chipSortLikes;

  @NonNull
  public final Chip chipSortNew;

  @NonNull
  public final Chip chipSortRandom;

  @NonNull
  public final Chip chipSortTrending;

  @NonNull
  public final Chip chipSortViews;

  @NonNull
  public final Chip chipZufall;

  @NonNull
  public final FrameLayout creatorBanner;

  @NonNull
  public final LinearLayout creatorBannerClick;

  @NonNull
  public final TextView creatorBannerClose;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout headerScrollContainer;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCreatorCount;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private and called only from bind after every lookup succeeded, so no field can be null.
   * Argument order must match the call in bind exactly; many parameters share a type, such as the
   * Chip ones, so a swap would still compile but wire the wrong view to a field.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout allVideoContainer, @NonNull TextView allVideoCount,
      @NonNull HorizontalScrollView allVideoScrollView, @NonNull LinearLayout allVideoSection,
      @NonNull AppBarLayout appBar, @NonNull TextView btnCreatorPromo, @NonNull TextView btnHelp,
      @NonNull ImageView btnLogin, @NonNull CylinderCarouselView carouselView,
      @NonNull Chip chipAlle, @NonNull Chip chipFavoriten, @NonNull Chip chipFollower,
      @NonNull ChipGroup chipGroupVideoSort, @NonNull Chip chipLive, @NonNull Chip chipNeu,
      @NonNull Chip chipSortLikes, @NonNull Chip chipSortNew, @NonNull Chip chipSortRandom,
      @NonNull Chip chipSortTrending, @NonNull Chip chipSortViews, @NonNull Chip chipZufall,
      @NonNull FrameLayout creatorBanner, @NonNull LinearLayout creatorBannerClick,
      @NonNull TextView creatorBannerClose, @NonNull EditText etSearch,
      @NonNull LinearLayout headerScrollContainer, @NonNull LinearLayout loadingView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAppName, @NonNull TextView tvCreatorCount, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.allVideoContainer = allVideoContainer;
    this.allVideoCount = allVideoCount;
    this.allVideoScrollView = allVideoScrollView;
    this.allVideoSection = allVideoSection;
    this.appBar = appBar;
    this.btnCreatorPromo = btnCreatorPromo;
    this.btnHelp = btnHelp;
    this.btnLogin = btnLogin;
    this.carouselView = carouselView;
    this.chipAlle = chipAlle;
    this.chipFavoriten = chipFavoriten;
    this.chipFollower = chipFollower;
    this.chipGroupVideoSort = chipGroupVideoSort;
    this.chipLive = chipLive;
    this.chipNeu = chipNeu;
    this.chipSortLikes = chipSortLikes;
    this.chipSortNew = chipSortNew;
    this.chipSortRandom = chipSortRandom;
    this.chipSortTrending = chipSortTrending;
    this.chipSortViews = chipSortViews;
    this.chipZufall = chipZufall;
    this.creatorBanner = creatorBanner;
    this.creatorBannerClick = creatorBannerClick;
    this.creatorBannerClose = creatorBannerClose;
    this.etSearch = etSearch;
    this.headerScrollContainer = headerScrollContainer;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvAppName = tvAppName;
    this.tvCreatorCount = tvCreatorCount;
    this.tvEmpty = tvEmpty;
  }

  /**
   * Returns the same root view that was passed to bind, typed as CoordinatorLayout so callers can
   * use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent LayoutInflater builds no
   * LayoutParams for the root, so whoever adds the view later supplies them.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout_ attributes become LayoutParams for that parent,
   * but always passes attachToRoot false so the inflater returns the new root rather than parent;
   * attaching is then done explicitly.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated activity_main root and is the single place where fields are
   * resolved. Each lookup uses ViewBindings.findChildViewById, which searches the views below
   * rootView; a view of the wrong class at an id fails with ClassCastException at the assignment,
   * not at the null check.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in declaration order, so with several views absent only the first one, for
    // example allVideoContainer ahead of tv_empty, is reported, and the lookups after it never
    // run.
    missingId: {
      id = R.id.allVideoContainer;
      LinearLayout allVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (allVideoContainer == null) {
        break missingId;
      }

      id = R.id.allVideoCount;
      TextView allVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (allVideoCount == null) {
        break missingId;
      }

      id = R.id.allVideoScrollView;
      HorizontalScrollView allVideoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (allVideoScrollView == null) {
        break missingId;
      }

      id = R.id.allVideoSection;
      LinearLayout allVideoSection = ViewBindings.findChildViewById(rootView, id);
      if (allVideoSection == null) {
        break missingId;
      }

      // Field names and id names differ in style; app_bar is held in appBar while allVideoCount
      // keeps its form. Each R.id reference must match the id exactly as written in the layout
      // XML.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_creator_promo;
      TextView btnCreatorPromo = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorPromo == null) {
        break missingId;
      }

      id = R.id.btn_help;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_login;
      ImageView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.carousel_view;
      CylinderCarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.chip_alle;
      Chip chipAlle = ViewBindings.findChildViewById(rootView, id);
      if (chipAlle == null) {
        break missingId;
      }

      id = R.id.chip_favoriten;
      Chip chipFavoriten = ViewBindings.findChildViewById(rootView, id);
      if (chipFavoriten == null) {
        break missingId;
      }

      id = R.id.chip_follower;
      Chip chipFollower = ViewBindings.findChildViewById(rootView, id);
      if (chipFollower == null) {
        break missingId;
      }

      id = R.id.chipGroupVideoSort;
      ChipGroup chipGroupVideoSort = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupVideoSort == null) {
        break missingId;
      }

      id = R.id.chip_live;
      Chip chipLive = ViewBindings.findChildViewById(rootView, id);
      if (chipLive == null) {
        break missingId;
      }

      id = R.id.chip_neu;
      Chip chipNeu = ViewBindings.findChildViewById(rootView, id);
      if (chipNeu == null) {
        break missingId;
      }

      id = R.id.chip_sort_likes;
      Chip chipSortLikes = ViewBindings.findChildViewById(rootView, id);
      if (chipSortLikes == null) {
        break missingId;
      }

      id = R.id.chip_sort_new;
      Chip chipSortNew = ViewBindings.findChildViewById(rootView, id);
      if (chipSortNew == null) {
        break missingId;
      }

      id = R.id.chip_sort_random;
      Chip chipSortRandom = ViewBindings.findChildViewById(rootView, id);
      if (chipSortRandom == null) {
        break missingId;
      }

      id = R.id.chip_sort_trending;
      Chip chipSortTrending = ViewBindings.findChildViewById(rootView, id);
      if (chipSortTrending == null) {
        break missingId;
      }

      id = R.id.chip_sort_views;
      Chip chipSortViews = ViewBindings.findChildViewById(rootView, id);
      if (chipSortViews == null) {
        break missingId;
      }

      id = R.id.chip_zufall;
      Chip chipZufall = ViewBindings.findChildViewById(rootView, id);
      if (chipZufall == null) {
        break missingId;
      }

      id = R.id.creator_banner;
      FrameLayout creatorBanner = ViewBindings.findChildViewById(rootView, id);
      if (creatorBanner == null) {
        break missingId;
      }

      id = R.id.creator_banner_click;
      LinearLayout creatorBannerClick = ViewBindings.findChildViewById(rootView, id);
      if (creatorBannerClick == null) {
        break missingId;
      }

      id = R.id.creator_banner_close;
      TextView creatorBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (creatorBannerClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.header_scroll_container;
      LinearLayout headerScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerScrollContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_creator_count;
      TextView tvCreatorCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorCount == null) {
        break missingId;
      }

      // Last of the 32 lookups; once it passes, every field has a view and the constructor call
      // below needs no further check.
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The cast throws ClassCastException if the
      // layout's top-level element is not a CoordinatorLayout, and because it comes after the
      // lookups, a missing view is reported first.
      return new ActivityMainBinding((CoordinatorLayout) rootView, allVideoContainer, allVideoCount,
          allVideoScrollView, allVideoSection, appBar, btnCreatorPromo, btnHelp, btnLogin,
          carouselView, chipAlle, chipFavoriten, chipFollower, chipGroupVideoSort, chipLive, chipNeu,
          chipSortLikes, chipSortNew, chipSortRandom, chipSortTrending, chipSortViews, chipZufall,
          creatorBanner, creatorBannerClick, creatorBannerClose, etSearch, headerScrollContainer,
          loadingView, recyclerView, swipeRefresh, tvAppName, tvCreatorCount, tvEmpty);
    }
    // getResourceName gives the full "package:type/entry" form, e.g. a missing tv_empty is
    // reported as "de.alledor.discover:id/tv_empty".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resolved resource name, so the crash log
    // names the absent view rather than a bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
