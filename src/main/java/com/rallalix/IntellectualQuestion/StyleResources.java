/*
 * Holds int constants for named styles and themes, from the app's own themes and dialog styles to
 * umeng_socialize layout, dialog and animation styles. All values are distinct and run from
 * 2131361792 to 2131361818. All but one follow the line order: FullscreenActionBarStyle, placed
 * between Dialog_Fullscreen and FullscreenTheme, has the highest value.
 */
package com.rallalix.IntellectualQuestion;

public final class StyleResources {
	public static final int AppTheme = 2131361792;
	public static final int ButtonBar = 2131361793;
	public static final int ButtonBarButton = 2131361794;
	public static final int Dialog_Fullscreen = 2131361795;
	public static final int FullscreenActionBarStyle = 2131361818;
	public static final int FullscreenTheme = 2131361796;
	public static final int Notitle_Fullscreen = 2131361797;
	public static final int QuestionAlertDialog = 2131361798;
	public static final int Theme_UMDefault = 2131361799;
	public static final int Theme_UMDialog = 2131361800;
	public static final int WaitDialog = 2131361801;
	public static final int activityTheme = 2131361802;
	public static final int lan_DialogWindowAnim = 2131361803;
	public static final int notitleDialog = 2131361804;
	public static final int scrshot_dlg_style = 2131361805;
	public static final int snapshotDialogWindowAnim = 2131361806;
	/**
	 * The eleven umeng_socialize entries at the end take the consecutive values 2131361807 to
	 * 2131361817, in line order.
	 */
	public static final int umeng_socialize_action_bar_item_im = 2131361807;
	public static final int umeng_socialize_action_bar_item_tv = 2131361808;
	public static final int umeng_socialize_action_bar_itemlayout = 2131361809;
	public static final int umeng_socialize_dialog_anim_fade = 2131361810;
	public static final int umeng_socialize_dialog_animations = 2131361811;
	public static final int umeng_socialize_divider = 2131361812;
	public static final int umeng_socialize_edit_padding = 2131361813;
	public static final int umeng_socialize_list_item = 2131361814;
	public static final int umeng_socialize_popup_dialog = 2131361815;
	public static final int umeng_socialize_popup_dialog_anim = 2131361816;
	public static final int umeng_socialize_shareboard_animation = 2131361817;
}
