/*
 * Collects the views of the creator detail screen into typed final fields, so callers reach each
 * child directly instead of looking it up by ID. Callers start with either inflate method or call
 * bind on a view tree that is already inflated. Inflate builds the tree from
 * R.layout.activity_creator_detail and hands its root to bind. Bind resolves each field by
 * resource ID, stops at the first ID it cannot find and throws, and otherwise passes every view to
 * the private constructor. After that the object only holds references: getRoot returns the
 * ScrollView to put on screen, and the public fields keep the views found at bind time.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

/**
 * Implements ViewBinding, so code that handles any binding can still reach the root through
 * getRoot. Instances exist only through bind, because the constructor is private. The NonNull
 * annotations on every field hold because each lookup in bind is null-checked before the
 * constructor call.
 */
public final class ActivityCreatorDetailBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and reached only through getRoot. It is the view handed to
   * bind, not a child found by ID.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout backHeader;

  @NonNull
  public final TextView bioAboutText;

  @NonNull
  public final TextView bioBioText;

  /**
   * Typed as plain View, like headerStatusDot and tileSocialDivider, so any view class under this
   * ID satisfies bind. The only requirement is that a view with the ID exists.
   */
  @NonNull
  public final View bioDivider;

  @NonNull
  public final LinearLayout bioSection;

  @NonNull
  public final TextView bioToggleBtn;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnDetailFavorite;

  @NonNull
  public final TextView btnDetailFollow;

  @NonNull
  public final TextView btnReportCreator;

  @NonNull
  public final LinearLayout externLiveBanner;

  @NonNull
  public final TextView externLiveBtn;

  @NonNull
  public final TextView externLiveText;

  @NonNull
  public final TextView footerVersionText;

  @NonNull
  public final TextView headerCreatorName;

  @NonNull
  public final TextView headerCreatorTagline;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final LinearLayout headerStatusBadge;

  @NonNull
  public final View headerStatusDot;

  @NonNull
  public final TextView headerStatusText;

  @NonNull
  public final ImageView heroAvatar;

  @NonNull
  public final LinearLayout heroInactiveLayout;

  @NonNull
  public final TextView heroInactivePlatformsText;

  @NonNull
  public final TextView heroInactiveText;

  @NonNull
  public final TextView liveCtaText;

  @NonNull
  public final LinearLayout livePreviewCard;

  @NonNull
  public final TextView liveTileBadge;

  @NonNull
  public final TextView liveTileDesc;

  @NonNull
  public final LinearLayout offlineBanner;

  /**
   * The only TextureView field, so the view under this ID must be a TextureView or a subclass of
   * it.
   */
  @NonNull
  public final TextureView previewPlayer;

  @NonNull
  public final ImageView previewThumbnail;

  @NonNull
  public final FrameLayout previewVideoContainer;

  @NonNull
  public final LinearLayout statsSection;

  @NonNull
  public final LinearLayout streamZeitenContainer;

  @NonNull
  public final LinearLayout streamZeitenSection;

  @NonNull
  public final LinearLayout tiktokContainer;

  /**
   * tiktokContainer2, tiktokCount2 and tiktokSection2 are bound from their own IDs, separate from
   * the unsuffixed trio. Bind requires both sets to be present in the layout.
   */
  @NonNull
  public final LinearLayout tiktokContainer2;

  @NonNull
  public final TextView tiktokCount;

  @NonNull
  public final TextView tiktokCount2;

  @NonNull
  public final LinearLayout tiktokSection;

  @NonNull
  public final LinearLayout tiktokSection2;

  /**
   * The six tile fields typed CardView use the androidx class. Each of these IDs must belong to
   * that CardView or a subclass, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView tileDatenschutz;

  @NonNull
  public final CardView tileImpressum;

  @NonNull
  public final CardView tileLiveStream;

  @NonNull
  public final CardView tileProfil;

  @NonNull
  public final LinearLayout tileProfilContent;

  @NonNull
  public final CardView tileSocial;

  @NonNull
  public final TextView tileSocialChevron;

  @NonNull
  public final LinearLayout tileSocialContent;

  @NonNull
  public final View tileSocialDivider;

  @NonNull
  public final LinearLayout tileSocialHeader;

  @NonNull
  public final LinearLayout tileSocialLinks;

  @NonNull
  public final TextView tileSocialSubtext;

  @NonNull
  public final CardView tileWebsite;

  @NonNull
  public final TextView tvCreatorStats;

  @NonNull
  public final LinearLayout twitchContainer;

  @NonNull
  public final TextView twitchCount;

  @NonNull
  public final LinearLayout twitchSection;

  @NonNull
  public final LinearLayout vodContainer;

  @NonNull
  public final TextView vodCount;

  @NonNull
  public final LinearLayout vodSection;

  /**
   * Only copies each argument into its matching field and does no lookups or checks of its own, so
   * the NonNull guarantee depends on bind rejecting missing views first. After rootView the
   * parameters run in alphabetical order and must match the argument list of the single call in
   * bind. Many neighbouring parameters share a type, so swapping two of them would still compile
   * and bind the wrong views.
   */
  private ActivityCreatorDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout backHeader, @NonNull TextView bioAboutText,
      @NonNull TextView bioBioText, @NonNull View bioDivider, @NonNull LinearLayout bioSection,
      @NonNull TextView bioToggleBtn, @NonNull TextView btnBack,
      @NonNull TextView btnDetailFavorite, @NonNull TextView btnDetailFollow,
      @NonNull TextView btnReportCreator, @NonNull LinearLayout externLiveBanner,
      @NonNull TextView externLiveBtn, @NonNull TextView externLiveText,
      @NonNull TextView footerVersionText, @NonNull TextView headerCreatorName,
      @NonNull TextView headerCreatorTagline, @NonNull ImageView headerLogo,
      @NonNull LinearLayout headerStatusBadge, @NonNull View headerStatusDot,
      @NonNull TextView headerStatusText, @NonNull ImageView heroAvatar,
      @NonNull LinearLayout heroInactiveLayout, @NonNull TextView heroInactivePlatformsText,
      @NonNull TextView heroInactiveText, @NonNull TextView liveCtaText,
      @NonNull LinearLayout livePreviewCard, @NonNull TextView liveTileBadge,
      @NonNull TextView liveTileDesc, @NonNull LinearLayout offlineBanner,
      @NonNull TextureView previewPlayer, @NonNull ImageView previewThumbnail,
      @NonNull FrameLayout previewVideoContainer, @NonNull LinearLayout statsSection,
      @NonNull LinearLayout streamZeitenContainer, @NonNull LinearLayout streamZeitenSection,
      @NonNull LinearLayout tiktokContainer, @NonNull LinearLayout tiktokContainer2,
      @NonNull TextView tiktokCount, @NonNull TextView tiktokCount2,
      @NonNull LinearLayout tiktokSection, @NonNull LinearLayout tiktokSection2,
      @NonNull CardView tileDatenschutz, @NonNull CardView tileImpressum,
      @NonNull CardView tileLiveStream, @NonNull CardView tileProfil,
      @NonNull LinearLayout tileProfilContent, @NonNull CardView tileSocial,
      @NonNull TextView tileSocialChevron, @NonNull LinearLayout tileSocialContent,
      @NonNull View tileSocialDivider, @NonNull LinearLayout tileSocialHeader,
      @NonNull LinearLayout tileSocialLinks, @NonNull TextView tileSocialSubtext,
      @NonNull CardView tileWebsite, @NonNull TextView tvCreatorStats,
      @NonNull LinearLayout twitchContainer, @NonNull TextView twitchCount,
      @NonNull LinearLayout twitchSection, @NonNull LinearLayout vodContainer,
      @NonNull TextView vodCount, @NonNull LinearLayout vodSection) {
    this.rootView = rootView;
    this.backHeader = backHeader;
    this.bioAboutText = bioAboutText;
    this.bioBioText = bioBioText;
    this.bioDivider = bioDivider;
    this.bioSection = bioSection;
    this.bioToggleBtn = bioToggleBtn;
    this.btnBack = btnBack;
    this.btnDetailFavorite = btnDetailFavorite;
    this.btnDetailFollow = btnDetailFollow;
    this.btnReportCreator = btnReportCreator;
    this.externLiveBanner = externLiveBanner;
    this.externLiveBtn = externLiveBtn;
    this.externLiveText = externLiveText;
    this.footerVersionText = footerVersionText;
    this.headerCreatorName = headerCreatorName;
    this.headerCreatorTagline = headerCreatorTagline;
    this.headerLogo = headerLogo;
    this.headerStatusBadge = headerStatusBadge;
    this.headerStatusDot = headerStatusDot;
    this.headerStatusText = headerStatusText;
    this.heroAvatar = heroAvatar;
    this.heroInactiveLayout = heroInactiveLayout;
    this.heroInactivePlatformsText = heroInactivePlatformsText;
    this.heroInactiveText = heroInactiveText;
    this.liveCtaText = liveCtaText;
    this.livePreviewCard = livePreviewCard;
    this.liveTileBadge = liveTileBadge;
    this.liveTileDesc = liveTileDesc;
    this.offlineBanner = offlineBanner;
    this.previewPlayer = previewPlayer;
    this.previewThumbnail = previewThumbnail;
    this.previewVideoContainer = previewVideoContainer;
    this.statsSection = statsSection;
    this.streamZeitenContainer = streamZeitenContainer;
    this.streamZeitenSection = streamZeitenSection;
    this.tiktokContainer = tiktokContainer;
    this.tiktokContainer2 = tiktokContainer2;
    this.tiktokCount = tiktokCount;
    this.tiktokCount2 = tiktokCount2;
    this.tiktokSection = tiktokSection;
    this.tiktokSection2 = tiktokSection2;
    this.tileDatenschutz = tileDatenschutz;
    this.tileImpressum = tileImpressum;
    this.tileLiveStream = tileLiveStream;
    this.tileProfil = tileProfil;
    this.tileProfilContent = tileProfilContent;
    this.tileSocial = tileSocial;
    this.tileSocialChevron = tileSocialChevron;
    this.tileSocialContent = tileSocialContent;
    this.tileSocialDivider = tileSocialDivider;
    this.tileSocialHeader = tileSocialHeader;
    this.tileSocialLinks = tileSocialLinks;
    this.tileSocialSubtext = tileSocialSubtext;
    this.tileWebsite = tileWebsite;
    this.tvCreatorStats = tvCreatorStats;
    this.twitchContainer = twitchContainer;
    this.twitchCount = twitchCount;
    this.twitchSection = twitchSection;
    this.vodContainer = vodContainer;
    this.vodCount = vodCount;
    this.vodSection = vodSection;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll methods on the
   * root without a cast. It returns the same instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent by passing null and false. The root's XML layout params are
   * therefore not resolved against any container, and the caller must place the returned root
   * itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityCreatorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so LayoutInflater returns the layout's own root rather than the parent.
    // A non-null parent is still used to build layout params for that root. Attaching is done on
    // the next lines instead, so bind always receives the ScrollView it expects.
    View root = inflater.inflate(R.layout.activity_creator_detail, parent, false);
    // When attachToParent is true the parent must be non-null; a null parent makes addView throw
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after the optional addView. If a required child is missing, the exception is
    // thrown while the new root is already attached to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds this layout, not only one returned by inflate. It
   * performs one findChildViewById lookup per field in the fields' alphabetical order. It either
   * returns a complete binding or throws. Because of that order, when several IDs are missing,
   * only the first one alphabetically is reported.
   */
  @NonNull
  public static ActivityCreatorDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Any failed lookup jumps past the rest of this labeled block with break missingId. The only
    // normal exit is the return at its end, so reaching the code after the block means some lookup
    // returned null. The id variable is set before each lookup, so at the jump it still holds the
    // ID that was not found. The label shares its name with the String declared after the block,
    // but Java keeps labels and variables apart, so the two do not clash.
    missingId: {
      id = R.id.backHeader;
      // findChildViewById is generic in its return type, so assigning the result to LinearLayout
      // casts it. A view that exists under this ID but is not a LinearLayout raises
      // ClassCastException here, and the missing-ID message is never reached.
      LinearLayout backHeader = ViewBindings.findChildViewById(rootView, id);
      if (backHeader == null) {
        break missingId;
      }

      id = R.id.bioAboutText;
      TextView bioAboutText = ViewBindings.findChildViewById(rootView, id);
      if (bioAboutText == null) {
        break missingId;
      }

      id = R.id.bioBioText;
      TextView bioBioText = ViewBindings.findChildViewById(rootView, id);
      if (bioBioText == null) {
        break missingId;
      }

      id = R.id.bioDivider;
      // Declared as View, so this lookup fails only when no view with the ID exists, whatever its
      // class.
      View bioDivider = ViewBindings.findChildViewById(rootView, id);
      if (bioDivider == null) {
        break missingId;
      }

      id = R.id.bioSection;
      LinearLayout bioSection = ViewBindings.findChildViewById(rootView, id);
      if (bioSection == null) {
        break missingId;
      }

      id = R.id.bioToggleBtn;
      TextView bioToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (bioToggleBtn == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDetailFavorite;
      TextView btnDetailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailFavorite == null) {
        break missingId;
      }

      id = R.id.btnDetailFollow;
      TextView btnDetailFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailFollow == null) {
        break missingId;
      }

      id = R.id.btnReportCreator;
      TextView btnReportCreator = ViewBindings.findChildViewById(rootView, id);
      if (btnReportCreator == null) {
        break missingId;
      }

      id = R.id.externLiveBanner;
      LinearLayout externLiveBanner = ViewBindings.findChildViewById(rootView, id);
      if (externLiveBanner == null) {
        break missingId;
      }

      id = R.id.externLiveBtn;
      TextView externLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (externLiveBtn == null) {
        break missingId;
      }

      id = R.id.externLiveText;
      TextView externLiveText = ViewBindings.findChildViewById(rootView, id);
      if (externLiveText == null) {
        break missingId;
      }

      id = R.id.footerVersionText;
      TextView footerVersionText = ViewBindings.findChildViewById(rootView, id);
      if (footerVersionText == null) {
        break missingId;
      }

      id = R.id.headerCreatorName;
      TextView headerCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (headerCreatorName == null) {
        break missingId;
      }

      id = R.id.headerCreatorTagline;
      TextView headerCreatorTagline = ViewBindings.findChildViewById(rootView, id);
      if (headerCreatorTagline == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.headerStatusBadge;
      LinearLayout headerStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (headerStatusBadge == null) {
        break missingId;
      }

      id = R.id.headerStatusDot;
      View headerStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (headerStatusDot == null) {
        break missingId;
      }

      id = R.id.headerStatusText;
      TextView headerStatusText = ViewBindings.findChildViewById(rootView, id);
      if (headerStatusText == null) {
        break missingId;
      }

      id = R.id.heroAvatar;
      ImageView heroAvatar = ViewBindings.findChildViewById(rootView, id);
      if (heroAvatar == null) {
        break missingId;
      }

      id = R.id.heroInactiveLayout;
      LinearLayout heroInactiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (heroInactiveLayout == null) {
        break missingId;
      }

      id = R.id.heroInactivePlatformsText;
      TextView heroInactivePlatformsText = ViewBindings.findChildViewById(rootView, id);
      if (heroInactivePlatformsText == null) {
        break missingId;
      }

      id = R.id.heroInactiveText;
      TextView heroInactiveText = ViewBindings.findChildViewById(rootView, id);
      if (heroInactiveText == null) {
        break missingId;
      }

      id = R.id.liveCtaText;
      TextView liveCtaText = ViewBindings.findChildViewById(rootView, id);
      if (liveCtaText == null) {
        break missingId;
      }

      id = R.id.livePreviewCard;
      LinearLayout livePreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewCard == null) {
        break missingId;
      }

      id = R.id.liveTileBadge;
      TextView liveTileBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveTileBadge == null) {
        break missingId;
      }

      id = R.id.liveTileDesc;
      TextView liveTileDesc = ViewBindings.findChildViewById(rootView, id);
      if (liveTileDesc == null) {
        break missingId;
      }

      id = R.id.offlineBanner;
      LinearLayout offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }

      id = R.id.previewPlayer;
      TextureView previewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayer == null) {
        break missingId;
      }

      id = R.id.previewThumbnail;
      ImageView previewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (previewThumbnail == null) {
        break missingId;
      }

      id = R.id.previewVideoContainer;
      FrameLayout previewVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewVideoContainer == null) {
        break missingId;
      }

      id = R.id.statsSection;
      LinearLayout statsSection = ViewBindings.findChildViewById(rootView, id);
      if (statsSection == null) {
        break missingId;
      }

      id = R.id.streamZeitenContainer;
      LinearLayout streamZeitenContainer = ViewBindings.findChildViewById(rootView, id);
      if (streamZeitenContainer == null) {
        break missingId;
      }

      id = R.id.streamZeitenSection;
      LinearLayout streamZeitenSection = ViewBindings.findChildViewById(rootView, id);
      if (streamZeitenSection == null) {
        break missingId;
      }

      id = R.id.tiktokContainer;
      LinearLayout tiktokContainer = ViewBindings.findChildViewById(rootView, id);
      if (tiktokContainer == null) {
        break missingId;
      }

      id = R.id.tiktokContainer2;
      // Looked up separately from tiktokContainer above. A layout that lacks either ID stops at
      // that lookup, and that ID is the one named in the message.
      LinearLayout tiktokContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (tiktokContainer2 == null) {
        break missingId;
      }

      id = R.id.tiktokCount;
      TextView tiktokCount = ViewBindings.findChildViewById(rootView, id);
      if (tiktokCount == null) {
        break missingId;
      }

      id = R.id.tiktokCount2;
      TextView tiktokCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tiktokCount2 == null) {
        break missingId;
      }

      id = R.id.tiktokSection;
      LinearLayout tiktokSection = ViewBindings.findChildViewById(rootView, id);
      if (tiktokSection == null) {
        break missingId;
      }

      id = R.id.tiktokSection2;
      LinearLayout tiktokSection2 = ViewBindings.findChildViewById(rootView, id);
      if (tiktokSection2 == null) {
        break missingId;
      }

      id = R.id.tileDatenschutz;
      CardView tileDatenschutz = ViewBindings.findChildViewById(rootView, id);
      if (tileDatenschutz == null) {
        break missingId;
      }

      id = R.id.tileImpressum;
      CardView tileImpressum = ViewBindings.findChildViewById(rootView, id);
      if (tileImpressum == null) {
        break missingId;
      }

      id = R.id.tileLiveStream;
      CardView tileLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (tileLiveStream == null) {
        break missingId;
      }

      id = R.id.tileProfil;
      CardView tileProfil = ViewBindings.findChildViewById(rootView, id);
      if (tileProfil == null) {
        break missingId;
      }

      id = R.id.tileProfilContent;
      LinearLayout tileProfilContent = ViewBindings.findChildViewById(rootView, id);
      if (tileProfilContent == null) {
        break missingId;
      }

      id = R.id.tileSocial;
      CardView tileSocial = ViewBindings.findChildViewById(rootView, id);
      if (tileSocial == null) {
        break missingId;
      }

      id = R.id.tileSocialChevron;
      TextView tileSocialChevron = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialChevron == null) {
        break missingId;
      }

      id = R.id.tileSocialContent;
      LinearLayout tileSocialContent = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialContent == null) {
        break missingId;
      }

      id = R.id.tileSocialDivider;
      View tileSocialDivider = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialDivider == null) {
        break missingId;
      }

      id = R.id.tileSocialHeader;
      LinearLayout tileSocialHeader = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialHeader == null) {
        break missingId;
      }

      id = R.id.tileSocialLinks;
      LinearLayout tileSocialLinks = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialLinks == null) {
        break missingId;
      }

      id = R.id.tileSocialSubtext;
      TextView tileSocialSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tileSocialSubtext == null) {
        break missingId;
      }

      id = R.id.tileWebsite;
      CardView tileWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tileWebsite == null) {
        break missingId;
      }

      id = R.id.tvCreatorStats;
      TextView tvCreatorStats = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorStats == null) {
        break missingId;
      }

      id = R.id.twitchContainer;
      LinearLayout twitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (twitchContainer == null) {
        break missingId;
      }

      id = R.id.twitchCount;
      TextView twitchCount = ViewBindings.findChildViewById(rootView, id);
      if (twitchCount == null) {
        break missingId;
      }

      id = R.id.twitchSection;
      LinearLayout twitchSection = ViewBindings.findChildViewById(rootView, id);
      if (twitchSection == null) {
        break missingId;
      }

      id = R.id.vodContainer;
      LinearLayout vodContainer = ViewBindings.findChildViewById(rootView, id);
      if (vodContainer == null) {
        break missingId;
      }

      id = R.id.vodCount;
      TextView vodCount = ViewBindings.findChildViewById(rootView, id);
      if (vodCount == null) {
        break missingId;
      }

      id = R.id.vodSection;
      LinearLayout vodSection = ViewBindings.findChildViewById(rootView, id);
      if (vodSection == null) {
        break missingId;
      }

      // Reached only when all the lookups returned non-null. The ScrollView cast on rootView is
      // the last check: if the root is another type it throws ClassCastException, not the
      // missing-ID NullPointerException.
      return new ActivityCreatorDetailBinding((ScrollView) rootView, backHeader, bioAboutText,
          bioBioText, bioDivider, bioSection, bioToggleBtn, btnBack, btnDetailFavorite,
          btnDetailFollow, btnReportCreator, externLiveBanner, externLiveBtn, externLiveText,
          footerVersionText, headerCreatorName, headerCreatorTagline, headerLogo, headerStatusBadge,
          headerStatusDot, headerStatusText, heroAvatar, heroInactiveLayout,
          heroInactivePlatformsText, heroInactiveText, liveCtaText, livePreviewCard, liveTileBadge,
          liveTileDesc, offlineBanner, previewPlayer, previewThumbnail, previewVideoContainer,
          statsSection, streamZeitenContainer, streamZeitenSection, tiktokContainer,
          tiktokContainer2, tiktokCount, tiktokCount2, tiktokSection, tiktokSection2,
          tileDatenschutz, tileImpressum, tileLiveStream, tileProfil, tileProfilContent, tileSocial,
          tileSocialChevron, tileSocialContent, tileSocialDivider, tileSocialHeader,
          tileSocialLinks, tileSocialSubtext, tileWebsite, tvCreatorStats, twitchContainer,
          twitchCount, twitchSection, vodContainer, vodCount, vodSection);
    }
    // Reached only through a break, with id holding the first missing resource ID. getResourceName
    // turns it into the readable package:type/entry form. For example, if the first three lookups
    // succeed and bioDivider is absent, the name ends in id/bioDivider.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a partly
    // filled binding. The message reads "Missing required view with ID: " followed by that
    // resource name, which tells a maintainer which ID to restore in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
