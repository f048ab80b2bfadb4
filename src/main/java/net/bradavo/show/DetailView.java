/*
 * Builds the offer detail screen entirely in code. A title bar at the top holds a back button, a
 * title and a score count. Below it a scroll view holds the app's icon, name and subtitle, the
 * action button, the description and a screenshot gallery that starts hidden. The package-visible
 * fields let DetailHandler and the activity fill these views, and refreshTitleBar restyles the bar
 * from the offer configuration and the current score. Sizes go through DeviceInfo.dpToPx, while
 * bare numbers such as paddings of 5 or strip heights of 2 are raw pixels.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

public class DetailView extends RelativeLayout
{
  /**
   * Title bar views are public; the content views below are package-private and set from
   * DetailHandler.
   */
  public Button backButton;
  public TextView countText;
  public TextView titleText;
  TextView descText;
  TextView subText;
  TextView nameText;
  ImageView iconView;
  /**
   * statusText is the ActionButton whose label and look are driven through updateStatus.
   */
  ActionButton statusText;
  Gallery thumbnailGallery;
  
  LinearLayout rootLayout;
  RelativeLayout titleBar;
  /**
   * Wraps the separator strips and the gallery together, so showing or hiding it affects both.
   */
  LinearLayout galleryPanel;
  /**
   * Kept so refreshTitleBar can build its config and score helpers later.
   */
  Context context;
  
  public DetailView(Context context) {
    super(context);
    this.context = context;
    titleBar = new RelativeLayout(context);
    titleBar.setPadding(DeviceInfo.dpToPx(context, 2), 0,
      DeviceInfo.dpToPx(context, 10), 0);
    // Id 100001 is the anchor the content layout uses to sit below this bar.
    titleBar.setId(100001);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 50));

    localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    
    // Starting background only; refreshTitleBar may replace it according to the configured scheme.
    BitmapDrawable titleBg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_orange.png");
    this.titleBar.setBackgroundDrawable(titleBg);
    addView(titleBar, localLayoutParams1);
    this.backButton = new Button(context);
    this.backButton.setTextColor(-4473925);
    this.backButton.setGravity(Gravity.CENTER);
    this.backButton.setId(200001);
    this.backButton.setText("");
    
    // Both back images are loaded once here. BackButtonTouchListener swaps between them on press
    // and release, and the normal one is shown first.
    BitmapDrawable backNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/back_normal.png");
    BitmapDrawable backClick = ImageLoader.loadDrawable("/net/bradavo/show/assets/back_click.png");
    this.backButton.setBackgroundDrawable(backNormal);
    this.backButton.setOnTouchListener(new BackButtonTouchListener(this, backClick, backNormal));
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
      DeviceInfo.dpToPx(context, 75), DeviceInfo.dpToPx(context, 80));

    // The back button is left-aligned and vertically centred in the bar.
    localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
    this.titleBar.addView(this.backButton, localLayoutParams2);
    this.countText = new TextView(context);
    this.countText.setTextSize(16.0F);
    this.countText.setTextColor(Color.WHITE);
    this.countText.setGravity(Gravity.CENTER);
    this.countText.setId(200002);
    this.countText.setText("");
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 40));

    // The count text is right-aligned and vertically centred; refreshTitleBar fills it and
    // controls its visibility.
    localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
    this.titleBar.addView(this.countText, localLayoutParams3);
    this.titleText = new TextView(context);
    this.titleText.setTextColor(-1118482);
    this.titleText.setTextSize(18.0F);
    this.titleText.setGravity(Gravity.CENTER);
    this.titleText.setId(200003);
    this.titleText.setText("");
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 40));

    // The title spans the full bar width and centres its text. Because it is added last, it draws
    // above the back button and the count text.
    localLayoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.titleBar.addView(this.titleText, localLayoutParams4);

    // localLayout1 holds everything under the title bar: two thin strips followed by the scroll
    // view.
    LinearLayout localLayout1 = new LinearLayout(context);
    localLayout1.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    addView(localLayout1, localLayoutParams6);
    // These 1-unit-high params are shared by the two strips here and by the divider line above the
    // action button row.
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 1));

    LinearLayout localLinearLayout = new LinearLayout(context);
    localLinearLayout.setBackgroundColor(-5592406);
    RelativeLayout localRelativeLayout = new RelativeLayout(context);
    localRelativeLayout.setBackgroundColor(-3355444);
    localLayout1.addView(localLinearLayout, localLayoutParams7);
    localLayout1.addView(localRelativeLayout, localLayoutParams7);
    ScrollView scrollView = new ScrollView(context);
    scrollView.setBackgroundColor(-1118482);
    scrollView
      .setOnTouchListener(new ScrollTouchListener(this, scrollView));
    // This rule goes onto the same params object localLayout1 already holds, so it is localLayout1
    // that is placed below the title bar.
    localLayoutParams6.addRule(RelativeLayout.BELOW, 100001);
    localLayout1.addView(scrollView, localLayoutParams6);
    LinearLayout localLayout2 = new LinearLayout(context);
    localLayout2.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    scrollView.addView(localLayout2, localLayoutParams8);
    // localLayout3 holds the header, action button and description, padded by 10 units at the
    // sides and 5 raw pixels at the top and bottom.
    LinearLayout localLayout3 = new LinearLayout(context);
    localLayout3.setOrientation(LinearLayout.VERTICAL);
    localLayout3.setPadding(DeviceInfo.dpToPx(context, 10), 5,
      DeviceInfo.dpToPx(context, 10), 5);
    // The gallery panel sits after localLayout3 in the scrolling column, so screenshots appear
    // below the description.
    this.galleryPanel = new LinearLayout(context);
    this.galleryPanel.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams localLayoutParams10 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayout2.addView(localLayout3, localLayoutParams10);

    localLayout2.addView(this.galleryPanel, localLayoutParams10);
    
    // This row puts the icon on the left and a name and subtitle column to its right.
    RelativeLayout localRelativeLayout2 = new RelativeLayout(context);
    localRelativeLayout2.setPadding(DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0));
    RelativeLayout.LayoutParams localLayoutParams11 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    // The raw 5-pixel margins apply to every view given localLayoutParams11: the icon row, the
    // action button row and the description row.
    localLayoutParams11.topMargin = 5;
    localLayoutParams11.bottomMargin = 5;
    LinearLayout localLayout5 = new LinearLayout(context);
    localLayout5.setBackgroundColor(-4473925);
    RelativeLayout.LayoutParams localLayoutParams12 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 5));
    RelativeLayout.LayoutParams localLayoutParams13 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 10));
    // localLayout6 and localLayout7 are transparent spacers, 5 and 10 units high.
    LinearLayout localLayout6 = new LinearLayout(context);
    localLayout6.setBackgroundColor(Color.TRANSPARENT);
    LinearLayout localLayout7 = new LinearLayout(context);
    localLayout7.setBackgroundColor(Color.TRANSPARENT);
    // localLayout8 holds the action button with 3 units of top padding; localLayout9 holds the
    // description.
    LinearLayout localLayout8 = new LinearLayout(context);
    localLayout8.setPadding(DeviceInfo.dpToPx(context, 0), DeviceInfo.dpToPx(
      context, 3), DeviceInfo.dpToPx(context, 0), 0);
    LinearLayout localLayout9 = new LinearLayout(context);
    localLayout9.setPadding(DeviceInfo.dpToPx(context, 5), 0,
      DeviceInfo.dpToPx(context, 5), DeviceInfo.dpToPx(context, 5));
    // From the top, the children are: 5-unit spacer, icon row, 10-unit spacer, 1-unit divider,
    // action button row, description row.
    localLayout3.addView(localLayout6, localLayoutParams12);
    localLayout3.addView(localRelativeLayout2, localLayoutParams11);
    localLayout3.addView(localLayout7, localLayoutParams13);
    localLayout3.addView(localLayout5, localLayoutParams7);
    localLayout3.addView(localLayout8, localLayoutParams11);
    localLayout3.addView(localLayout9, localLayoutParams11);
    this.iconView = new ImageView(context);
    // This id repeats the title bar's. RelativeLayout resolves rules only among its own children,
    // so RIGHT_OF 100001 in this row refers to the icon.
    this.iconView.setId(100001);
    RelativeLayout.LayoutParams localLayoutParams14 = new RelativeLayout.LayoutParams(
      DeviceInfo.dpToPx(context, 55), DeviceInfo.dpToPx(
      context, 55));

    localLayoutParams14.addRule(RelativeLayout.ALIGN_LEFT);
    localLayoutParams14.addRule(RelativeLayout.CENTER_VERTICAL);
    // The icon is fixed at 55 by 55 units and vertically centred in the row.
    localRelativeLayout2.addView(this.iconView, localLayoutParams14);
    LinearLayout localLayout10 = new LinearLayout(context);
    localLayout10.setPadding(DeviceInfo.dpToPx(context, 8),
      DeviceInfo.dpToPx(context, 5),
      DeviceInfo.dpToPx(context, 5),
      DeviceInfo.dpToPx(context, 0));
    localLayout10.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams localLayoutParams15 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    localLayoutParams15.addRule(RelativeLayout.RIGHT_OF, 100001);
    localLayoutParams15.addRule(RelativeLayout.CENTER_VERTICAL);
    localLayoutParams15.leftMargin = 5;
    localRelativeLayout2.addView(localLayout10, localLayoutParams15);
    this.nameText = new TextView(context);
    this.nameText.setTypeface(Typeface.DEFAULT, 1);
    this.nameText.setTextSize(17.0F);
    this.nameText.setTextColor(Color.BLACK);
    this.nameText.setGravity(19);
    this.nameText.setText("");
    RelativeLayout.LayoutParams localLayoutParams16 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    localLayout10.addView(this.nameText, localLayoutParams16);
    this.subText = new TextView(context);
    // Single-line, so a long subtitle cannot push the row taller.
    this.subText.setSingleLine();
    this.subText.setTextSize(14.0F);
    this.subText.setTextColor(-7829368);
    this.subText.setGravity(19);
    this.subText.setText("");
    RelativeLayout.LayoutParams localLayoutParams17 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    localLayout10.addView(this.subText, localLayoutParams17);
    // Its text starts empty and is set later through updateStatus.
    this.statusText = new ActionButton(context);
    this.statusText.setText("");
    this.statusText.setTextColor(Color.WHITE);
    this.statusText.setTextSize(17.0F);
    RelativeLayout.LayoutParams localLayoutParams18 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    localLayout8.addView(this.statusText, localLayoutParams18);
    this.descText = new TextView(context);
    this.descText.setTextSize(16.0F);
    this.descText.setTextColor(-7829368);
    this.descText.setGravity(19);
    this.descText.setText("");
    RelativeLayout.LayoutParams localLayoutParams19 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayout9.addView(this.descText, localLayoutParams19);
    // Screenshot strip; DetailHandler gives it an ImageAdapter built from the comma-separated
    // image paths.
    this.thumbnailGallery = new Gallery(context);
    this.thumbnailGallery.setBackgroundColor(-5592406);
    this.thumbnailGallery.setGravity(Gravity.CENTER);
    this.thumbnailGallery.setSpacing(0);
    this.thumbnailGallery.setPadding(DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 0));
    LinearLayout localLayout11 = new LinearLayout(context);
    localLayout11.setBackgroundColor(-3355444);
    LinearLayout localLayout12 = new LinearLayout(context);
    localLayout12.setBackgroundColor(-8947849);
    LinearLayout localLayout13 = new LinearLayout(context);
    localLayout13.setBackgroundColor(-6710887);
    // Three strips, each 2 raw pixels high, form the border above the gallery.
    RelativeLayout.LayoutParams localLayoutParams20 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, 2);

    this.galleryPanel.addView(localLayout11, localLayoutParams20);
    this.galleryPanel.addView(localLayout12, localLayoutParams20);
    this.galleryPanel.addView(localLayout13, localLayoutParams20);
    LinearLayout localLayout14 = new LinearLayout(context);
    localLayout14.setBackgroundColor(-5592406);
    localLayout14.setPadding(DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 5),
      DeviceInfo.dpToPx(context, 0),
      DeviceInfo.dpToPx(context, 5));
    // The gallery sits centred in a container with 5 units of padding above and below.
    localLayout14.setGravity(Gravity.CENTER);

    RelativeLayout.LayoutParams localLayoutParams22 = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayout14.addView(this.thumbnailGallery, localLayoutParams22);
    this.galleryPanel.addView(localLayout14, new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    // Hidden by default. DetailHandler calls showGallery only when at least one image path exists,
    // so an offer without screenshots shows no empty band.
    this.galleryPanel.setVisibility(View.GONE);
  }

  public void showGallery() {
    this.galleryPanel.setVisibility(View.VISIBLE);
  }

  public void updateStatus(int state, int fileSize) {
    // DetailHandler passes state 0 or 1, with the size taken from the server info.
    this.statusText.updateState(state, fileSize);
  }

  public void hideGallery() {
    this.galleryPanel.setVisibility(View.GONE);
  }
  
  @SuppressWarnings("deprecation")
public void refreshTitleBar() {
    // Config and score helpers are created fresh on each call; this view keeps neither between
    // refreshes.
    OfferConfig config = new OfferConfig(this.context);
    this.titleText.setText(config.getString("tit"));
    ScoreManager scores = new ScoreManager(this.context);
    int i = scores.getScore();
    String suffix = config.getString("sn");
    // For example, a score of 120 with suffix "pts" gives "120 pts". The first span covers 0 to 3,
    // the digits, at the 16-unit size. The second covers 3 to 7, the space and suffix, at 12.
    String str = i + " " + suffix;
    SpannableString countLabel = new SpannableString(str);
    countLabel.setSpan(new AbsoluteSizeSpan(
      DeviceInfo.dpToPx(this.context, 16)), 0, ("" + i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    countLabel.setSpan(new AbsoluteSizeSpan(
      DeviceInfo.dpToPx(this.context, 12)),
      ("" + i).length(),
      str.length(),
      33);
    countText.setText(countLabel);
    BitmapDrawable background = null;
    // Title bar colour scheme chosen by the offer configuration
    switch (config.getInt("cs")) {
    case 1:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_orange.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.WHITE);
      this.countText.setTextColor(Color.WHITE);
      break;
    case 2:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_yellow.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.BLACK);
      this.countText.setTextColor(Color.BLACK);
      break;
    case 3:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_green.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.WHITE);
      this.countText.setTextColor(Color.WHITE);
      break;
    case 4:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_blue.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.WHITE);
      this.countText.setTextColor(Color.WHITE);
      break;
    case 5:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_black.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.WHITE);
      this.countText.setTextColor(Color.WHITE);
      break;
    case 6:
      background = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_gray.png");
      this.titleBar.setBackgroundDrawable(background);
      this.titleText.setTextColor(Color.BLACK);
      this.countText.setTextColor(Color.BLACK);
    }
    // The count shows only when "ss" is 1 and the SDK is enabled. INVISIBLE rather than GONE keeps
    // its space in the bar.
    if ((config.getInt("ss") == 1) && (CavasSdk.enabled))
      this.countText.setVisibility(View.VISIBLE);
    else
      this.countText.setVisibility(View.INVISIBLE);
  }
}
