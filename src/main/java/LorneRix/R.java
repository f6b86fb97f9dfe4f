package LorneRix;

public final class R {
    public static final class array {
        public static final int pref_entries_mem_report = 2131230730;
        public static final int pref_force_orientation_entries = 2131230728;
        public static final int pref_force_orientation_values = 2131230729;
        public static final int pref_graphics_quality_entries = 2131230720;
        public static final int pref_graphics_quality_values = 2131230721;
        public static final int pref_gui_clarity_entries = 2131230722;
        public static final int pref_gui_clarity_values = 2131230723;
        public static final int pref_logging_level_entries = 2131230732;
        public static final int pref_logging_level_values = 2131230733;
        public static final int pref_screen_flick_entries = 2131230726;
        public static final int pref_screen_flick_values = 2131230727;
        public static final int pref_texture_size_entries = 2131230724;
        public static final int pref_texture_size_values = 2131230725;
        public static final int pref_values_mem_report = 2131230731;
    }
    
    public static final class attr {
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int confirm_logout = 2130771986;
        public static final int done_button_background = 2130771980;
        public static final int done_button_text = 2130771978;
        public static final int extra_fields = 2130771975;
        public static final int fetch_user_info = 2130771987;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int is_cropped = 2130771991;
        public static final int login_text = 2130771988;
        public static final int logout_text = 2130771989;
        public static final int multi_select = 2130771981;
        public static final int preset_size = 2130771990;
        public static final int radius_in_meters = 2130771982;
        public static final int results_limit = 2130771983;
        public static final int scopeUris = 2130771973;
        public static final int search_text = 2130771984;
        public static final int show_pictures = 2130771974;
        public static final int show_search_box = 2130771985;
        public static final int show_title_bar = 2130771976;
        public static final int title_bar_background = 2130771979;
        public static final int title_text = 2130771977;
    }
    
    public static final class color {
        public static final int com_facebook_blue = 2131427338;
        public static final int com_facebook_loginview_text_color = 2131427342;
        public static final int com_facebook_picker_search_bar_background = 2131427336;
        public static final int com_facebook_picker_search_bar_text = 2131427337;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131427340;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131427339;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131427341;
        public static final int common_google_signin_btn_text_dark = 2131427344;
        public static final int common_google_signin_btn_text_dark_default = 2131427328;
        public static final int common_google_signin_btn_text_dark_disabled = 2131427329;
        public static final int common_google_signin_btn_text_dark_focused = 2131427330;
        public static final int common_google_signin_btn_text_dark_pressed = 2131427331;
        public static final int common_google_signin_btn_text_light = 2131427345;
        public static final int common_google_signin_btn_text_light_default = 2131427332;
        public static final int common_google_signin_btn_text_light_disabled = 2131427333;
        public static final int common_google_signin_btn_text_light_focused = 2131427334;
        public static final int common_google_signin_btn_text_light_pressed = 2131427335;
        public static final int opaque_blue = 2131427343;
    }
    
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131099658;
        public static final int com_facebook_loginview_padding_bottom = 2131099657;
        public static final int com_facebook_loginview_padding_left = 2131099654;
        public static final int com_facebook_loginview_padding_right = 2131099655;
        public static final int com_facebook_loginview_padding_top = 2131099656;
        public static final int com_facebook_loginview_text_size = 2131099659;
        public static final int com_facebook_picker_divider_width = 2131099651;
        public static final int com_facebook_picker_place_image_size = 2131099650;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131099662;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131099661;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131099660;
        public static final int com_facebook_tooltip_horizontal_padding = 2131099663;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131099653;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131099652;
    }
    
    public static final class drawable {
        public static final int air_72px_mobile_eula = 2130837504;
        public static final int banner = 2130837505;
        public static final int com_facebook_button_blue = 2130837506;
        public static final int com_facebook_button_blue_focused = 2130837507;
        public static final int com_facebook_button_blue_normal = 2130837508;
        public static final int com_facebook_button_blue_pressed = 2130837509;
        public static final int com_facebook_button_check = 2130837510;
        public static final int com_facebook_button_check_off = 2130837511;
        public static final int com_facebook_button_check_on = 2130837512;
        public static final int com_facebook_button_grey_focused = 2130837513;
        public static final int com_facebook_button_grey_normal = 2130837514;
        public static final int com_facebook_button_grey_pressed = 2130837515;
        public static final int com_facebook_close = 2130837516;
        public static final int com_facebook_inverse_icon = 2130837517;
        public static final int com_facebook_list_divider = 2130837518;
        public static final int com_facebook_list_section_header_background = 2130837519;
        public static final int com_facebook_loginbutton_silver = 2130837520;
        public static final int com_facebook_logo = 2130837521;
        public static final int com_facebook_picker_default_separator_color = 2130837572;
        public static final int com_facebook_picker_item_background = 2130837522;
        public static final int com_facebook_picker_list_focused = 2130837523;
        public static final int com_facebook_picker_list_longpressed = 2130837524;
        public static final int com_facebook_picker_list_pressed = 2130837525;
        public static final int com_facebook_picker_list_selector = 2130837526;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837527;
        public static final int com_facebook_picker_list_selector_disabled = 2130837528;
        public static final int com_facebook_picker_magnifier = 2130837529;
        public static final int com_facebook_picker_top_button = 2130837530;
        public static final int com_facebook_place_default_icon = 2130837531;
        public static final int com_facebook_profile_default_icon = 2130837532;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837533;
        public static final int com_facebook_profile_picture_blank_square = 2130837534;
        public static final int com_facebook_tooltip_black_background = 2130837535;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837536;
        public static final int com_facebook_tooltip_black_topnub = 2130837537;
        public static final int com_facebook_tooltip_black_xout = 2130837538;
        public static final int com_facebook_tooltip_blue_background = 2130837539;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837540;
        public static final int com_facebook_tooltip_blue_topnub = 2130837541;
        public static final int com_facebook_tooltip_blue_xout = 2130837542;
        public static final int com_facebook_top_background = 2130837543;
        public static final int com_facebook_top_button = 2130837544;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837545;
        public static final int common_full_open_on_phone = 2130837546;
        public static final int common_google_signin_btn_icon_dark = 2130837547;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837548;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837549;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837550;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837551;
        public static final int common_google_signin_btn_icon_light = 2130837552;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837553;
        public static final int common_google_signin_btn_icon_light_focused = 2130837554;
        public static final int common_google_signin_btn_icon_light_normal = 2130837555;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837556;
        public static final int common_google_signin_btn_text_dark = 2130837557;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837558;
        public static final int common_google_signin_btn_text_dark_focused = 2130837559;
        public static final int common_google_signin_btn_text_dark_normal = 2130837560;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837561;
        public static final int common_google_signin_btn_text_light = 2130837562;
        public static final int common_google_signin_btn_text_light_disabled = 2130837563;
        public static final int common_google_signin_btn_text_light_focused = 2130837564;
        public static final int common_google_signin_btn_text_light_normal = 2130837565;
        public static final int common_google_signin_btn_text_light_pressed = 2130837566;
        public static final int common_ic_googleplayservices = 2130837567;
        public static final int home = 2130837568;
        public static final int icon = 2130837569;
        public static final int mp_warning_32x32_n = 2130837570;
        public static final int ouya_icon = 2130837571;
    }
    
    public static final class id {
        public static final int CertificateDetails = 2131558460;
        public static final int Footer = 2131558459;
        public static final int Header = 2131558453;
        public static final int Line1 = 2131558458;
        public static final int Line2 = 2131558461;
        public static final int ROW1 = 2131558454;
        public static final int ROW2 = 2131558456;
        public static final int ServerName = 2131558457;
        public static final int TrustQuestion = 2131558462;
        public static final int WarningImage = 2131558455;
        public static final int action_settings = 2131558463;
        public static final int adjust_height = 2131558400;
        public static final int adjust_width = 2131558401;
        public static final int auto = 2131558406;
        public static final int button_cancel = 2131558452;
        public static final int button_ok = 2131558451;
        public static final int com_facebook_body_frame = 2131558431;
        public static final int com_facebook_button_xout = 2131558433;
        public static final int com_facebook_login_activity_progress_bar = 2131558415;
        public static final int com_facebook_picker_activity_circle = 2131558414;
        public static final int com_facebook_picker_checkbox = 2131558417;
        public static final int com_facebook_picker_checkbox_stub = 2131558421;
        public static final int com_facebook_picker_divider = 2131558425;
        public static final int com_facebook_picker_done_button = 2131558424;
        public static final int com_facebook_picker_image = 2131558418;
        public static final int com_facebook_picker_list_section_header = 2131558422;
        public static final int com_facebook_picker_list_view = 2131558413;
        public static final int com_facebook_picker_profile_pic_stub = 2131558419;
        public static final int com_facebook_picker_row_activity_circle = 2131558416;
        public static final int com_facebook_picker_search_text = 2131558430;
        public static final int com_facebook_picker_title = 2131558420;
        public static final int com_facebook_picker_title_bar = 2131558427;
        public static final int com_facebook_picker_title_bar_stub = 2131558426;
        public static final int com_facebook_picker_top_bar = 2131558423;
        public static final int com_facebook_search_bar_view = 2131558429;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558435;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131558434;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558432;
        public static final int com_facebook_usersettingsfragment_login_button = 2131558438;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131558436;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131558437;
        public static final int container = 2131558412;
        public static final int dark = 2131558407;
        public static final int empty = 2131558450;
        public static final int file_save_button = 2131558447;
        public static final int file_save_label = 2131558446;
        public static final int file_save_name = 2131558448;
        public static final int file_save_panel = 2131558445;
        public static final int filecheck = 2131558444;
        public static final int filename = 2131558442;
        public static final int filepath = 2131558443;
        public static final int icon_only = 2131558403;
        public static final int large = 2131558409;
        public static final int layout_root = 2131558439;
        public static final int light = 2131558408;
        public static final int list = 2131558449;
        public static final int none = 2131558402;
        public static final int normal = 2131558410;
        public static final int passInput = 2131558441;
        public static final int picker_subtitle = 2131558428;
        public static final int small = 2131558411;
        public static final int standard = 2131558404;
        public static final int userInput = 2131558440;
        public static final int wide = 2131558405;
    }
    
    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }
    
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int com_facebook_friendpickerfragment = 2130903041;
        public static final int com_facebook_login_activity_layout = 2130903042;
        public static final int com_facebook_picker_activity_circle_row = 2130903043;
        public static final int com_facebook_picker_checkbox = 2130903044;
        public static final int com_facebook_picker_image = 2130903045;
        public static final int com_facebook_picker_list_row = 2130903046;
        public static final int com_facebook_picker_list_section_header = 2130903047;
        public static final int com_facebook_picker_search_box = 2130903048;
        public static final int com_facebook_picker_title_bar = 2130903049;
        public static final int com_facebook_picker_title_bar_stub = 2130903050;
        public static final int com_facebook_placepickerfragment = 2130903051;
        public static final int com_facebook_placepickerfragment_list_row = 2130903052;
        public static final int com_facebook_search_bar_layout = 2130903053;
        public static final int com_facebook_tooltip_bubble = 2130903054;
        public static final int com_facebook_usersettingsfragment = 2130903055;
        public static final int credalert = 2130903056;
        public static final int expandable_chooser_row = 2130903057;
        public static final int expandable_multiple_chooser_row = 2130903058;
        public static final int fragment_main = 2130903059;
        public static final int inputalert = 2130903060;
        public static final int main = 2130903061;
        public static final int multiple_file_selection_panel = 2130903062;
        public static final int ssl_certificate_warning = 2130903063;
    }
    
    public static final class menu {
        public static final int main = 2131492864;
    }
    
    public static final class raw {
        public static final int adobelogo = 2131034112;
        public static final int debugger = 2131034113;
        public static final int debuginfo = 2131034114;
        public static final int icon = 2131034115;
        public static final int mms_cfg = 2131034116;
        public static final int rgba8888 = 2131034117;
        public static final int ss_cfg = 2131034118;
        public static final int ss_sgn = 2131034119;
        public static final int startga = 2131034120;
    }
    
    public static final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 2131165292;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 2131165290;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 2131165289;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 2131165291;
        public static final int IDA_CERTIFICATE_DETAILS = 2131165326;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 2131165320;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 2131165325;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 2131165323;
        public static final int IDA_CURL_INTERFACE_NOSESS = 2131165317;
        public static final int IDA_CURL_INTERFACE_OK = 2131165318;
        public static final int IDA_CURL_INTERFACE_SERVER = 2131165321;
        public static final int IDA_CURL_INTERFACE_THISSESS = 2131165316;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 2131165322;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 2131165319;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 2131165324;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 2131165315;
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int app_version = 2131165293;
        public static final int application_name = 2131165283;
        public static final int audio_files = 2131165299;
        public static final int button_cancel = 2131165285;
        public static final int button_continue = 2131165286;
        public static final int button_exit = 2131165295;
        public static final int button_install = 2131165294;
        public static final int button_install_air_from_playstore = 2131165313;
        public static final int button_no = 2131165288;
        public static final int button_ok = 2131165302;
        public static final int button_yes = 2131165287;
        public static final int com_facebook_choose_friends = 2131165270;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131165255;
        public static final int com_facebook_internet_permission_error_message = 2131165274;
        public static final int com_facebook_internet_permission_error_title = 2131165273;
        public static final int com_facebook_loading = 2131165272;
        public static final int com_facebook_loginview_cancel_action = 2131165261;
        public static final int com_facebook_loginview_log_in_button = 2131165257;
        public static final int com_facebook_loginview_log_out_action = 2131165260;
        public static final int com_facebook_loginview_log_out_button = 2131165256;
        public static final int com_facebook_loginview_logged_in_as = 2131165258;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131165259;
        public static final int com_facebook_logo_content_description = 2131165262;
        public static final int com_facebook_nearby = 2131165271;
        public static final int com_facebook_picker_done_button_text = 2131165269;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131165267;
        public static final int com_facebook_placepicker_subtitle_format = 2131165266;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131165268;
        public static final int com_facebook_requesterror_password_changed = 2131165277;
        public static final int com_facebook_requesterror_permissions = 2131165279;
        public static final int com_facebook_requesterror_reconnect = 2131165278;
        public static final int com_facebook_requesterror_relogin = 2131165276;
        public static final int com_facebook_requesterror_web_login = 2131165275;
        public static final int com_facebook_tooltip_default = 2131165280;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131165263;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131165264;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131165265;
        public static final int common_google_play_services_enable_button = 2131165236;
        public static final int common_google_play_services_enable_text = 2131165237;
        public static final int common_google_play_services_enable_title = 2131165238;
        public static final int common_google_play_services_install_button = 2131165239;
        public static final int common_google_play_services_install_text_phone = 2131165240;
        public static final int common_google_play_services_install_text_tablet = 2131165241;
        public static final int common_google_play_services_install_title = 2131165242;
        public static final int common_google_play_services_notification_ticker = 2131165243;
        public static final int common_google_play_services_unknown_issue = 2131165235;
        public static final int common_google_play_services_unsupported_text = 2131165244;
        public static final int common_google_play_services_unsupported_title = 2131165245;
        public static final int common_google_play_services_update_button = 2131165246;
        public static final int common_google_play_services_update_text = 2131165247;
        public static final int common_google_play_services_update_title = 2131165248;
        public static final int common_google_play_services_updating_text = 2131165249;
        public static final int common_google_play_services_updating_title = 2131165250;
        public static final int common_google_play_services_wear_update_text = 2131165251;
        public static final int common_open_on_phone = 2131165252;
        public static final int common_signin_button_text = 2131165253;
        public static final int common_signin_button_text_long = 2131165254;
        public static final int empty_file_list = 2131165303;
        public static final int file_download = 2131165297;
        public static final int file_save_as = 2131165296;
        public static final int file_upload = 2131165298;
        public static final int flash_browser_plugin = 2131165284;
        public static final int image_files = 2131165300;
        public static final int permission_write_storage_desc = 2131165282;
        public static final int permission_write_storage_label = 2131165281;
        public static final int pref_advanced_title = 2131165207;
        public static final int pref_default_mem_report = 2131165219;
        public static final int pref_expansion_apk_title = 2131165220;
        public static final int pref_force_orientation = 2131165204;
        public static final int pref_force_orientation_default = 2131165206;
        public static final int pref_force_orientation_summary = 2131165205;
        public static final int pref_graphics_quality = 2131165188;
        public static final int pref_graphics_quality_default = 2131165190;
        public static final int pref_graphics_quality_summary = 2131165189;
        public static final int pref_graphics_title = 2131165186;
        public static final int pref_gui_clarity = 2131165192;
        public static final int pref_gui_clarity_default = 2131165194;
        public static final int pref_gui_clarity_summary = 2131165193;
        public static final int pref_logging_level_default = 2131165234;
        public static final int pref_logging_level_dialog_title = 2131165232;
        public static final int pref_logging_level_summary = 2131165233;
        public static final int pref_logging_level_title = 2131165231;
        public static final int pref_mem_report = 2131165217;
        public static final int pref_screen_flick = 2131165200;
        public static final int pref_screen_flick_default = 2131165202;
        public static final int pref_screen_flick_summary = 2131165201;
        public static final int pref_summary_android_log = 2131165213;
        public static final int pref_summary_assets_url = 2131165223;
        public static final int pref_summary_debug = 2131165211;
        public static final int pref_summary_developer = 2131165209;
        public static final int pref_summary_download_url = 2131165226;
        public static final int pref_summary_expansion_apk_filename = 2131165229;
        public static final int pref_summary_force_redownload = 2131165215;
        public static final int pref_summary_mem_report = 2131165218;
        public static final int pref_summary_override_assets_url = 2131165221;
        public static final int pref_summary_use_expansion_apk = 2131165227;
        public static final int pref_texture_size = 2131165196;
        public static final int pref_texture_size_default = 2131165198;
        public static final int pref_texture_size_summary = 2131165197;
        public static final int pref_title_android_log = 2131165212;
        public static final int pref_title_assets_url = 2131165224;
        public static final int pref_title_debug = 2131165210;
        public static final int pref_title_developer = 2131165208;
        public static final int pref_title_download_url = 2131165225;
        public static final int pref_title_expansion_apk_filename = 2131165230;
        public static final int pref_title_force_orientation = 2131165203;
        public static final int pref_title_force_redownload = 2131165214;
        public static final int pref_title_graphics_quality = 2131165187;
        public static final int pref_title_gui_clarity = 2131165191;
        public static final int pref_title_mem_report = 2131165216;
        public static final int pref_title_override_assets_url = 2131165222;
        public static final int pref_title_screen_flick = 2131165199;
        public static final int pref_title_texture_size = 2131165195;
        public static final int pref_title_use_expansion_apk = 2131165228;
        public static final int text_air_missing_header = 2131165311;
        public static final int text_air_missing_text = 2131165312;
        public static final int text_dont_show_again = 2131165314;
        public static final int text_gamepreview_loading = 2131165308;
        public static final int text_gamepreview_loading_error = 2131165309;
        public static final int text_install_gamepreview_app = 2131165310;
        public static final int text_install_runtime = 2131165306;
        public static final int text_runtime_on_external_storage = 2131165307;
        public static final int text_runtime_required = 2131165305;
        public static final int title_adobe_air = 2131165304;
        public static final int video_files = 2131165301;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int Theme_NoShadow = 2131296261;
        public static final int com_facebook_loginview_default_style = 2131296258;
        public static final int com_facebook_loginview_silver_style = 2131296259;
        public static final int tooltip_bubble_text = 2131296260;
    }
    
    public static final class styleable {
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] com_facebook_friend_picker_fragment;
        public static final int[] com_facebook_login_view;
        public static final int[] com_facebook_picker_fragment;
        public static final int[] com_facebook_place_picker_fragment;
        public static final int[] com_facebook_profile_picture_view;
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        
        static {
            LoadingImageView = new int[] { 2130771968, 2130771969, 2130771970 };
            SignInButton = new int[] { 2130771971, 2130771972, 2130771973 };
            com_facebook_friend_picker_fragment = new int[] { 2130771981 };
            com_facebook_login_view = new int[] { 2130771986, 2130771987, 2130771988, 2130771989 };
            com_facebook_picker_fragment = new int[] { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
            com_facebook_place_picker_fragment = new int[] { 2130771982, 2130771983, 2130771984, 2130771985 };
            com_facebook_profile_picture_view = new int[] { 2130771990, 2130771991 };
        }
    }
    
    public static final class xml {
        public static final int dev_preferences = 2130968576;
        public static final int preferences = 2130968577;
        public static final int provider_paths = 2130968578;
    }
}
