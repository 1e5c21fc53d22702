package de.alledor.discover;

public final class R {
  private R() {}

  public static final class color {
    public static int accent = 0x7f060019;
    public static int accent2 = 0x7f06001a;
    public static int accent_glow = 0x7f06001b;
    public static int badge_green_bg = 0x7f060024;
    public static int badge_green_text = 0x7f060025;
    public static int badge_orange_bg = 0x7f060026;
    public static int badge_orange_text = 0x7f060027;
    public static int bg_card = 0x7f060028;
    public static int bg_chip = 0x7f060029;
    public static int bg_dark = 0x7f06002a;
    public static int bg_dark2 = 0x7f06002b;
    public static int bg_dark3 = 0x7f06002c;
    public static int bg_primary = 0x7f06002d;
    public static int bg_surface = 0x7f06002e;
    public static int blue = 0x7f06002f;
    public static int border = 0x7f060030;
    public static int border_card = 0x7f060031;
    public static int border_search = 0x7f060032;
    public static int card_bg = 0x7f06003f;
    public static int card_bg2 = 0x7f060040;
    public static int chip_active_bg = 0x7f060045;
    public static int chip_active_text = 0x7f060046;
    public static int chip_bg = 0x7f060047;
    public static int chip_text = 0x7f060048;
    public static int divider = 0x7f06007e;
    public static int error = 0x7f06007f;
    public static int gold = 0x7f06008c;
    public static int gold_dark = 0x7f06008d;
    public static int green = 0x7f06008e;
    public static int ic_launcher_background = 0x7f060091;
    public static int live_glow = 0x7f060092;
    public static int live_red = 0x7f060093;
    public static int success = 0x7f060330;
    public static int text_muted = 0x7f060337;
    public static int text_muted2 = 0x7f060338;
    public static int text_primary = 0x7f060339;
    public static int text_secondary = 0x7f06033a;
    public static int tile_accent_bg = 0x7f06033b;
    public static int tile_blue_bg = 0x7f06033c;
    public static int tile_gold_bg = 0x7f06033d;
    public static int tile_green_bg = 0x7f06033e;
    public static int tile_grey_bg = 0x7f06033f;
    public static int white = 0x7f060342;

    private color() {}
  }

  public static final class drawable {
    public static int bg_allvideo_bell_btn = 0x7f080079;
    public static int bg_allvideo_follow_btn = 0x7f08007a;
    public static int bg_avatar = 0x7f08007b;
    public static int bg_avatar_circle = 0x7f08007c;
    public static int bg_badge_gold = 0x7f08007d;
    public static int bg_badge_green = 0x7f08007e;
    public static int bg_badge_orange = 0x7f08007f;
    public static int bg_btn_gold = 0x7f080080;
    public static int bg_btn_green = 0x7f080081;
    public static int bg_btn_primary = 0x7f080082;
    public static int bg_btn_secondary = 0x7f080083;
    public static int bg_creator_banner = 0x7f080084;
    public static int bg_creator_banner_btn = 0x7f080085;
    public static int bg_cred_saved = 0x7f080086;
    public static int bg_cta_button = 0x7f080087;
    public static int bg_dot_white = 0x7f080088;
    public static int bg_gold_shine = 0x7f080089;
    public static int bg_header_gradient = 0x7f08008a;
    public static int bg_hero_gradient = 0x7f08008b;
    public static int bg_hero_overlay = 0x7f08008c;
    public static int bg_icon_accent = 0x7f08008d;
    public static int bg_icon_blue = 0x7f08008e;
    public static int bg_icon_gold = 0x7f08008f;
    public static int bg_icon_green = 0x7f080090;
    public static int bg_icon_grey = 0x7f080091;
    public static int bg_input = 0x7f080092;
    public static int bg_live_badge = 0x7f080093;
    public static int bg_live_badge_red = 0x7f080094;
    public static int bg_live_ring = 0x7f080095;
    public static int bg_logo = 0x7f080096;
    public static int bg_msg = 0x7f080097;
    public static int bg_offline_badge = 0x7f080098;
    public static int bg_offline_banner = 0x7f080099;
    public static int bg_preview_overlay = 0x7f08009a;
    public static int bg_search = 0x7f08009b;
    public static int bg_sheet_handle = 0x7f08009c;
    public static int bg_status_dot_live = 0x7f08009d;
    public static int bg_status_dot_offline = 0x7f08009e;
    public static int bg_stream_normal = 0x7f08009f;
    public static int bg_stream_today = 0x7f0800a0;
    public static int bg_tile_accent = 0x7f0800a1;
    public static int bg_tile_accent_shine = 0x7f0800a2;
    public static int bg_tile_blue = 0x7f0800a3;
    public static int bg_tile_gold = 0x7f0800a4;
    public static int bg_tile_green = 0x7f0800a5;
    public static int bg_tile_grey = 0x7f0800a6;
    public static int bg_tile_live_active = 0x7f0800a7;
    public static int gradient_bottom_overlay = 0x7f08011b;
    public static int ic_avatar_placeholder = 0x7f08011d;
    public static int ic_chevron_right = 0x7f08011e;
    public static int ic_delete = 0x7f080121;
    public static int ic_eye = 0x7f080122;
    public static int ic_eye_off = 0x7f080123;
    public static int ic_location = 0x7f080125;
    public static int ic_notification = 0x7f08012d;
    public static int ic_schedule = 0x7f08012e;
    public static int ic_search = 0x7f08012f;
    public static int ic_social_dummy = 0x7f080131;
    public static int ic_verified = 0x7f080132;

    private drawable() {}
  }

  public static final class font {
    public static int bebas_neue = 0x7f090000;

    private font() {}
  }

  public static final class id {
    public static int allVideoContainer = 0x7f0a004e;
    public static int allVideoCount = 0x7f0a004f;
    public static int allVideoScrollView = 0x7f0a0050;
    public static int allVideoSection = 0x7f0a0051;
    public static int app_bar = 0x7f0a0057;
    public static int avCreator = 0x7f0a005f;
    public static int avDuration = 0x7f0a0060;
    public static int avFavorite = 0x7f0a0061;
    public static int avFollow = 0x7f0a0062;
    public static int avLikes = 0x7f0a0063;
    public static int avPlatBadge = 0x7f0a0064;
    public static int avThumb = 0x7f0a0065;
    public static int avTitle = 0x7f0a0066;
    public static int avViews = 0x7f0a0067;
    public static int backHeader = 0x7f0a0068;
    public static int bioAboutText = 0x7f0a006e;
    public static int bioBioText = 0x7f0a006f;
    public static int bioDivider = 0x7f0a0070;
    public static int bioSection = 0x7f0a0071;
    public static int bioToggleBtn = 0x7f0a0072;
    public static int btnBack = 0x7f0a007e;
    public static int btnDeleteCreds = 0x7f0a007f;
    public static int btnDetailFavorite = 0x7f0a0080;
    public static int btnDetailFollow = 0x7f0a0081;
    public static int btnGuest = 0x7f0a0082;
    public static int btnHotspotClose = 0x7f0a0083;
    public static int btnHotspotMaps = 0x7f0a0084;
    public static int btnLogin = 0x7f0a0085;
    public static int btnNotifyCancel = 0x7f0a0086;
    public static int btnNotifySend = 0x7f0a0087;
    public static int btnRegister = 0x7f0a0088;
    public static int btnReportCancel = 0x7f0a0089;
    public static int btnReportCreator = 0x7f0a008a;
    public static int btnReportSend = 0x7f0a008b;
    public static int btnTogglePw = 0x7f0a008c;
    public static int btnWelcomeHelp = 0x7f0a008d;
    public static int btnWelcomeStart = 0x7f0a008e;
    public static int btn_creator_close = 0x7f0a008f;
    public static int btn_creator_promo = 0x7f0a0090;
    public static int btn_creator_register = 0x7f0a0091;
    public static int btn_favorite = 0x7f0a0092;
    public static int btn_follow = 0x7f0a0093;
    public static int btn_help = 0x7f0a0094;
    public static int btn_login = 0x7f0a0095;
    public static int btn_report = 0x7f0a0096;
    public static int carousel_view = 0x7f0a009c;
    public static int chipGroupVideoSort = 0x7f0a00a8;
    public static int chip_alle = 0x7f0a00a9;
    public static int chip_favoriten = 0x7f0a00aa;
    public static int chip_follower = 0x7f0a00ab;
    public static int chip_group = 0x7f0a00ac;
    public static int chip_live = 0x7f0a00ad;
    public static int chip_neu = 0x7f0a00ae;
    public static int chip_sort_likes = 0x7f0a00af;
    public static int chip_sort_new = 0x7f0a00b0;
    public static int chip_sort_random = 0x7f0a00b1;
    public static int chip_sort_trending = 0x7f0a00b2;
    public static int chip_sort_views = 0x7f0a00b3;
    public static int chip_zufall = 0x7f0a00b4;
    public static int creator_banner = 0x7f0a00c9;
    public static int creator_banner_click = 0x7f0a00ca;
    public static int creator_banner_close = 0x7f0a00cb;
    public static int cy_avatar = 0x7f0a00d0;
    public static int cy_card = 0x7f0a00d1;
    public static int cy_handle = 0x7f0a00d2;
    public static int cy_initials = 0x7f0a00d3;
    public static int cy_live = 0x7f0a00d4;
    public static int cy_name = 0x7f0a00d5;
    public static int docBadge = 0x7f0a00eb;
    public static int docButton = 0x7f0a00ec;
    public static int docCard = 0x7f0a00ed;
    public static int docDesc = 0x7f0a00ee;
    public static int docEmoji = 0x7f0a00ef;
    public static int docSheetBadge = 0x7f0a00f0;
    public static int docSheetButton = 0x7f0a00f1;
    public static int docSheetClose = 0x7f0a00f2;
    public static int docSheetDesc = 0x7f0a00f3;
    public static int docSheetEmoji = 0x7f0a00f4;
    public static int docSheetTitle = 0x7f0a00f5;
    public static int docTitle = 0x7f0a00f6;
    public static int et_search = 0x7f0a010d;
    public static int externLiveBanner = 0x7f0a0142;
    public static int externLiveBtn = 0x7f0a0143;
    public static int externLiveText = 0x7f0a0144;
    public static int footerVersionText = 0x7f0a0155;
    public static int headerCreatorName = 0x7f0a0163;
    public static int headerCreatorTagline = 0x7f0a0164;
    public static int headerLogo = 0x7f0a0165;
    public static int headerStatusBadge = 0x7f0a0166;
    public static int headerStatusDot = 0x7f0a0167;
    public static int headerStatusText = 0x7f0a0168;
    public static int header_scroll_container = 0x7f0a0169;
    public static int heroAvatar = 0x7f0a016b;
    public static int heroInactiveLayout = 0x7f0a016c;
    public static int heroInactivePlatformsText = 0x7f0a016d;
    public static int heroInactiveText = 0x7f0a016e;
    public static int hotspotRegion = 0x7f0a0174;
    public static int hotspotSheetDesc = 0x7f0a0175;
    public static int hotspotSheetImage = 0x7f0a0176;
    public static int hotspotSheetRegion = 0x7f0a0177;
    public static int hotspotSheetTitle = 0x7f0a0178;
    public static int hotspotThumb = 0x7f0a0179;
    public static int hotspotTitle = 0x7f0a017a;
    public static int inputPassword = 0x7f0a0186;
    public static int inputUsername = 0x7f0a0187;
    public static int iv_avatar = 0x7f0a018d;
    public static int iv_verified = 0x7f0a018e;
    public static int liveCtaText = 0x7f0a019c;
    public static int livePreviewCard = 0x7f0a019d;
    public static int liveTileBadge = 0x7f0a019e;
    public static int liveTileDesc = 0x7f0a019f;
    public static int live_badge = 0x7f0a01a0;
    public static int live_ring = 0x7f0a01a1;
    public static int loading_view = 0x7f0a01a2;
    public static int loginFormContainer = 0x7f0a01a3;
    public static int loginMessage = 0x7f0a01a4;
    public static int notifyCharCount = 0x7f0a01f5;
    public static int notifyMessage = 0x7f0a01f6;
    public static int offlineBanner = 0x7f0a01f8;
    public static int previewPlayer = 0x7f0a021d;
    public static int previewThumbnail = 0x7f0a021e;
    public static int previewVideoContainer = 0x7f0a021f;
    public static int recycler_view = 0x7f0a0225;
    public static int reportCharCount = 0x7f0a0226;
    public static int reportCreatorName = 0x7f0a0227;
    public static int reportMessage = 0x7f0a0228;
    public static int reportReason = 0x7f0a0229;
    public static int savedCredsContainer = 0x7f0a0234;
    public static int savedNickname = 0x7f0a0235;
    public static int settingsCredStatus = 0x7f0a024b;
    public static int settingsRowCache = 0x7f0a024c;
    public static int settingsRowDatenschutz = 0x7f0a024d;
    public static int settingsRowImpressum = 0x7f0a024e;
    public static int settingsRowLogin = 0x7f0a024f;
    public static int settingsRowPush = 0x7f0a0250;
    public static int socialHandle = 0x7f0a025f;
    public static int socialIcon = 0x7f0a0260;
    public static int socialLabel = 0x7f0a0261;
    public static int statsSection = 0x7f0a0277;
    public static int streamDate = 0x7f0a027a;
    public static int streamPlatform = 0x7f0a027b;
    public static int streamTime = 0x7f0a027c;
    public static int streamTitle = 0x7f0a027d;
    public static int streamZeitenContainer = 0x7f0a027e;
    public static int streamZeitenSection = 0x7f0a027f;
    public static int swipe_refresh = 0x7f0a0285;
    public static int switchPushNotifications = 0x7f0a0286;
    public static int tiktokContainer = 0x7f0a02a6;
    public static int tiktokContainer2 = 0x7f0a02a7;
    public static int tiktokCount = 0x7f0a02a8;
    public static int tiktokCount2 = 0x7f0a02a9;
    public static int tiktokSection = 0x7f0a02aa;
    public static int tiktokSection2 = 0x7f0a02ab;
    public static int tileDatenschutz = 0x7f0a02ac;
    public static int tileImpressum = 0x7f0a02ad;
    public static int tileLiveStream = 0x7f0a02ae;
    public static int tileProfil = 0x7f0a02af;
    public static int tileProfilContent = 0x7f0a02b0;
    public static int tileSocial = 0x7f0a02b1;
    public static int tileSocialChevron = 0x7f0a02b2;
    public static int tileSocialContent = 0x7f0a02b3;
    public static int tileSocialDivider = 0x7f0a02b4;
    public static int tileSocialHeader = 0x7f0a02b5;
    public static int tileSocialLinks = 0x7f0a02b6;
    public static int tileSocialSubtext = 0x7f0a02b7;
    public static int tileWebsite = 0x7f0a02b8;
    public static int tvCreatorStats = 0x7f0a02c9;
    public static int tv_app_name = 0x7f0a02ca;
    public static int tv_bio = 0x7f0a02cb;
    public static int tv_creator_count = 0x7f0a02cc;
    public static int tv_empty = 0x7f0a02cd;
    public static int tv_followers = 0x7f0a02ce;
    public static int tv_handle = 0x7f0a02cf;
    public static int tv_initials = 0x7f0a02d0;
    public static int tv_location = 0x7f0a02d1;
    public static int tv_name = 0x7f0a02d2;
    public static int tv_next_stream = 0x7f0a02d3;
    public static int tv_next_stream_container = 0x7f0a02d4;
    public static int twitchContainer = 0x7f0a02d5;
    public static int twitchCount = 0x7f0a02d6;
    public static int twitchSection = 0x7f0a02d7;
    public static int vodContainer = 0x7f0a02e7;
    public static int vodCount = 0x7f0a02e8;
    public static int vodDuration = 0x7f0a02e9;
    public static int vodSection = 0x7f0a02ea;
    public static int vodThumb = 0x7f0a02eb;
    public static int vodTitle = 0x7f0a02ec;
    public static int vodViews = 0x7f0a02ed;
    public static int welcomeTitle = 0x7f0a02ee;

    private id() {}
  }

  public static final class layout {
    public static int activity_creator_detail = 0x7f0d001c;
    public static int activity_main = 0x7f0d001d;
    public static int activity_welcome = 0x7f0d001e;
    public static int item_allvideo_card = 0x7f0d003b;
    public static int item_carousel_creator = 0x7f0d003c;
    public static int item_creator = 0x7f0d003d;
    public static int item_doc_card = 0x7f0d003e;
    public static int item_hotspot_card = 0x7f0d003f;
    public static int item_social_link = 0x7f0d0040;
    public static int item_stream_entry = 0x7f0d0041;
    public static int item_vod_card = 0x7f0d0042;
    public static int sheet_creator_promo = 0x7f0d0088;
    public static int sheet_doc = 0x7f0d0089;
    public static int sheet_hotspot = 0x7f0d008a;
    public static int sheet_login = 0x7f0d008b;
    public static int sheet_notify = 0x7f0d008c;
    public static int sheet_report = 0x7f0d008d;
    public static int sheet_settings = 0x7f0d008e;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f12001c;
    public static int app_tagline = 0x7f12001d;
    public static int creator_report_success = 0x7f1200fd;
    public static int creator_report_thankyou = 0x7f1200fe;
    public static int error_network = 0x7f12003e;
    public static int gcm_defaultSenderId = 0x7f12007c;
    public static int google_api_key = 0x7f12007d;
    public static int google_app_id = 0x7f12007e;
    public static int google_crash_reporting_api_key = 0x7f12007f;
    public static int google_storage_bucket = 0x7f120080;
    public static int live = 0x7f120084;
    public static int loading = 0x7f120085;
    public static int no_creators = 0x7f1200ea;
    public static int notify_awareness_msg = 0x7f1200eb;
    public static int offline = 0x7f1200ec;
    public static int project_id = 0x7f1200f2;
    public static int search_hint = 0x7f1200f3;
    public static int visibility_public = 0x7f1200fb;
    public static int visibility_registered = 0x7f1200fc;

    private string() {}
  }

  public static final class style {
    public static int BottomSheetModalStyle = 0x7f130126;
    public static int BottomSheetShapeAppearance = 0x7f130127;
    public static int BottomSheetStyle = 0x7f130128;
    public static int FilterChip = 0x7f13014c;
    public static int Theme_AuswandernHilft = 0x7f130251;
    public static int Theme_AlleDorDiscover = 0x7f1302a5;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;
    public static int data_extraction_rules = 0x7f150001;
    public static int file_paths = 0x7f150002;

    private xml() {}
  }
}
