/*
 * Holds a flat table of int constants, one per named string. The names cover the app's own texts
 * and URLs, the share texts, and texts for social platforms and libraries. Each value is one more
 * than the value on the line above, from 2131296256 to 2131296414, so no two fields share a value.
 * ServerLogger and ShareManager look up strings under several of the same names, such as
 * app_name_en, logsvr, qq_id, weixin_secret, test_url and the eight share_content entries, but
 * they do not read them through this class.
 */
package com.rallalix.IntellectualQuestion;

/**
 * Final, with only static fields, so it cannot be subclassed and acts purely as a holder of names.
 */
public final class StringResources {
	public static final int ads_of_baidu_name_link = 2131296256;
	public static final int ads_of_baidu_text_link = 2131296257;
	/**
	 * app_name and app_name_en sit side by side; ServerLogger reads only the _en name, for both
	 * its user agent and its appname query parameter.
	 */
	public static final int app_name = 2131296258;
	public static final int app_name_en = 2131296259;
	public static final int azad_id = 2131296260;
	/**
	 * base_url and check_in_base_url are separate URL strings; ShareManager builds its share link
	 * from test_url instead.
	 */
	public static final int base_url = 2131296261;
	public static final int channel_alias = 2131296262;
	public static final int check_in_base_url = 2131296263;
	public static final int collectionText = 2131296264;
	/**
	 * From here down to usersettingsfragment_not_logged_in, 25 entries share the com_facebook
	 * prefix, covering login, picker, place picker and request-error texts.
	 */
	public static final int com_facebook_choose_friends = 2131296265;
	public static final int com_facebook_dialogloginactivity_ok_button = 2131296266;
	public static final int com_facebook_internet_permission_error_message = 2131296267;
	public static final int com_facebook_internet_permission_error_title = 2131296268;
	public static final int com_facebook_loading = 2131296269;
	public static final int com_facebook_loginview_cancel_action = 2131296270;
	public static final int com_facebook_loginview_log_in_button = 2131296271;
	public static final int com_facebook_loginview_log_out_action = 2131296272;
	public static final int com_facebook_loginview_log_out_button = 2131296273;
	public static final int com_facebook_loginview_logged_in_as = 2131296274;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131296275;
	public static final int com_facebook_logo_content_description = 2131296276;
	public static final int com_facebook_nearby = 2131296277;
	public static final int com_facebook_picker_done_button_text = 2131296278;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131296279;
	public static final int com_facebook_placepicker_subtitle_format = 2131296280;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131296281;
	public static final int com_facebook_requesterror_password_changed = 2131296282;
	public static final int com_facebook_requesterror_permissions = 2131296283;
	public static final int com_facebook_requesterror_reconnect = 2131296284;
	public static final int com_facebook_requesterror_relogin = 2131296285;
	public static final int com_facebook_requesterror_web_login = 2131296286;
	public static final int com_facebook_usersettingsfragment_log_in_button = 2131296287;
	public static final int com_facebook_usersettingsfragment_logged_in = 2131296288;
	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131296289;
	public static final int dummy_button = 2131296290;
	public static final int dummy_content = 2131296291;
	public static final int errorText = 2131296292;
	/**
	 * The platform groups follow one naming pattern of content, no_client, no_content and
	 * showword. flickr, kakao, line, tumblr, whatsapp and ynote have all four, while linkedin and
	 * pocket have no no_content entry.
	 */
	public static final int flickr_content = 2131296293;
	public static final int flickr_no_client = 2131296294;
	public static final int flickr_no_content = 2131296295;
	public static final int flickr_showword = 2131296296;
	public static final int hello_world = 2131296297;
	public static final int kakao_content = 2131296298;
	public static final int kakao_no_client = 2131296299;
	public static final int kakao_no_content = 2131296300;
	public static final int kakao_showword = 2131296301;
	public static final int line_content = 2131296302;
	public static final int line_no_client = 2131296303;
	public static final int line_no_content = 2131296304;
	public static final int line_showword = 2131296305;
	public static final int linkedin_content = 2131296306;
	public static final int linkedin_no_client = 2131296307;
	public static final int linkedin_showword = 2131296308;
	public static final int log_state = 2131296309;
	/**
	 * ServerLogger appends ?appname= and &os=android directly to this string, so it has to be a
	 * bare URL with no query of its own.
	 */
	public static final int logsvr = 2131296310;
	public static final int menu_settings = 2131296311;
	public static final int mmad_id = 2131296312;
	public static final int mogo_id = 2131296313;
	public static final int no_collection_text = 2131296314;
	public static final int no_error_collection_text = 2131296315;
	public static final int no_skip_collection_text = 2131296316;
	public static final int pocket_content = 2131296317;
	public static final int pocket_no_client = 2131296318;
	public static final int pocket_showword = 2131296319;
	/**
	 * The four pull_to_refresh labels, pull, refreshing, release and tap, sit together with
	 * consecutive values.
	 */
	public static final int pull_to_refresh_pull_label = 2131296320;
	public static final int pull_to_refresh_refreshing_label = 2131296321;
	public static final int pull_to_refresh_release_label = 2131296322;
	public static final int pull_to_refresh_tap_label = 2131296323;
	public static final int push_check_URL = 2131296324;
	/**
	 * qq_id and qq_key go together into every QQ and QZone handler that ShareManager creates;
	 * qq_id_mani, between them, is a separate entry that ShareManager does not read.
	 */
	public static final int qq_id = 2131296325;
	public static final int qq_id_mani = 2131296326;
	public static final int qq_key = 2131296327;
	/**
	 * The eight share_content entries come in _1 and _2 pairs for four states. getShareContent
	 * picks the pair from the wrong count and streak, and the variant from its index. Each pair
	 * needs both entries, since share asks for index 1 or 2 at random.
	 */
	public static final int share_content_after_reading_analysis_1 = 2131296328;
	public static final int share_content_after_reading_analysis_2 = 2131296329;
	public static final int share_content_before_reading_analysis_on_skip_state_1 = 2131296330;
	public static final int share_content_before_reading_analysis_on_skip_state_2 = 2131296331;
	public static final int share_content_before_reading_analysis_on_wrong_state_1 = 2131296332;
	public static final int share_content_before_reading_analysis_on_wrong_state_2 = 2131296333;
	/**
	 * The on_right pair is chosen whenever the wrong count is 2, before any streak check.
	 */
	public static final int share_content_on_right_state_1 = 2131296334;
	public static final int share_content_on_right_state_2 = 2131296335;
	public static final int skipText = 2131296336;
	/**
	 * statistic_url, test_url and push_check_URL are further URL-named strings; of these,
	 * ShareManager reads only test_url.
	 */
	public static final int statistic_url = 2131296337;
	/**
	 * Every share link starts with this string, and share appends id= right after it with no
	 * separator, so it has to end where a query parameter can follow.
	 */
	public static final int test_url = 2131296338;
	public static final int title_activity_fullscreen = 2131296339;
	public static final int title_activity_fullscreen_picview = 2131296340;
	public static final int title_activity_main = 2131296341;
	public static final int tumblr_content = 2131296342;
	public static final int tumblr_no_client = 2131296343;
	public static final int tumblr_no_content = 2131296344;
	public static final int tumblr_showword = 2131296345;
	/**
	 * umeng_example_home_btn_plus and umeng_id come before a long block of umeng_socialize
	 * entries. Their prefix matches the com.umeng.socialize package that ShareManager and the
	 * listeners import.
	 */
	public static final int umeng_example_home_btn_plus = 2131296346;
	public static final int umeng_id = 2131296347;
	public static final int umeng_socialize_back = 2131296348;
	public static final int umeng_socialize_cancel_btn_str = 2131296349;
	public static final int umeng_socialize_comment = 2131296350;
	public static final int umeng_socialize_comment_detail = 2131296351;
	public static final int umeng_socialize_content_hint = 2131296352;
	public static final int umeng_socialize_friends = 2131296353;
	public static final int umeng_socialize_img_des = 2131296354;
	public static final int umeng_socialize_laiwang_default_content = 2131296355;
	public static final int umeng_socialize_login = 2131296356;
	public static final int umeng_socialize_login_qq = 2131296357;
	public static final int umeng_socialize_msg_hor = 2131296358;
	public static final int umeng_socialize_msg_min = 2131296359;
	public static final int umeng_socialize_msg_sec = 2131296360;
	public static final int umeng_socialize_near_At = 2131296361;
	public static final int umeng_socialize_network_break_alert = 2131296362;
	public static final int umeng_socialize_send = 2131296363;
	public static final int umeng_socialize_send_btn_str = 2131296364;
	public static final int umeng_socialize_share = 2131296365;
	public static final int umeng_socialize_share_content = 2131296366;
	public static final int umeng_socialize_text_add_custom_platform = 2131296367;
	public static final int umeng_socialize_text_authorize = 2131296368;
	public static final int umeng_socialize_text_choose_account = 2131296369;
	public static final int umeng_socialize_text_comment_hint = 2131296370;
	public static final int umeng_socialize_text_douban_key = 2131296371;
	public static final int umeng_socialize_text_friend_list = 2131296372;
	public static final int umeng_socialize_text_laiwang_dynamic_key = 2131296373;
	public static final int umeng_socialize_text_laiwang_key = 2131296374;
	public static final int umeng_socialize_text_loading_message = 2131296375;
	public static final int umeng_socialize_text_login_fail = 2131296376;
	public static final int umeng_socialize_text_qq_key = 2131296377;
	public static final int umeng_socialize_text_qq_zone_key = 2131296378;
	public static final int umeng_socialize_text_renren_key = 2131296379;
	public static final int umeng_socialize_text_sina_key = 2131296380;
	public static final int umeng_socialize_text_tencent_key = 2131296381;
	public static final int umeng_socialize_text_tencent_no_connection = 2131296382;
	public static final int umeng_socialize_text_tencent_no_install = 2131296383;
	public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131296384;
	public static final int umeng_socialize_text_tencent_version_no_match = 2131296385;
	public static final int umeng_socialize_text_ucenter = 2131296386;
	public static final int umeng_socialize_text_unauthorize = 2131296387;
	public static final int umeng_socialize_text_visitor = 2131296388;
	/**
	 * The text_waitting entries give one waiting text per target: QQ, QZone, redirect, share,
	 * WeChat, WeChat circle, yixin and yixin circle, plus a plain form and a message form.
	 */
	public static final int umeng_socialize_text_waitting = 2131296389;
	public static final int umeng_socialize_text_waitting_message = 2131296390;
	public static final int umeng_socialize_text_waitting_qq = 2131296391;
	public static final int umeng_socialize_text_waitting_qzone = 2131296392;
	public static final int umeng_socialize_text_waitting_redirect = 2131296393;
	public static final int umeng_socialize_text_waitting_share = 2131296394;
	public static final int umeng_socialize_text_waitting_weixin = 2131296395;
	public static final int umeng_socialize_text_waitting_weixin_circle = 2131296396;
	public static final int umeng_socialize_text_waitting_yixin = 2131296397;
	public static final int umeng_socialize_text_waitting_yixin_circle = 2131296398;
	public static final int umeng_socialize_text_weixin_circle_key = 2131296399;
	public static final int umeng_socialize_text_weixin_key = 2131296400;
	public static final int umeng_socialize_tip_blacklist = 2131296401;
	public static final int umeng_socialize_tip_loginfailed = 2131296402;
	public static final int umeng_socialize_ucenter_login_title_guide = 2131296403;
	public static final int umeng_socialize_ucenter_login_title_platform = 2131296404;
	/**
	 * weixin_id and weixin_secret are passed together to both WeChat handlers in ShareManager, the
	 * chat one and the circle one.
	 */
	public static final int weixin_id = 2131296405;
	public static final int weixin_secret = 2131296406;
	public static final int whatsapp_content = 2131296407;
	public static final int whatsapp_no_client = 2131296408;
	public static final int whatsapp_no_content = 2131296409;
	public static final int whatsapp_showword = 2131296410;
	public static final int ynote_content = 2131296411;
	public static final int ynote_no_client = 2131296412;
	public static final int ynote_no_content = 2131296413;
	public static final int ynote_showword = 2131296414;
}
