/*
 * Shows a dialog that cannot be cancelled, with a title, content text and a single ensure button;
 * the shopping button is hidden. Both the ensure button and the close image only dismiss it.
 * applyTheme swaps background and text colors for light mode 0 or the dark palette, restoring the
 * layout's original content background on the light side. The dialog is re-registered for theme
 * changes in each onStart and removed in onStop.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ConfirmAlertDialog extends Dialog implements ThemeListener {
    private Button              ensureButton;

    private Button              shoppingButton;

    public TextView            titleText;

    private TextView            contentText;

    /**
     * The content view's background as inflated from the layout, kept so light mode can put it
     * back after dark mode replaced it with a flat color.
     */
    private Drawable            contentBackground;

    private ImageView           closeImage;

    protected View parentLayout;

    protected View dividerView;

    final MainActivity          mainActivity;

    public ConfirmAlertDialog(MainActivity mainActivity, Context context) {
        super(context, R.style.QuestionAlertDialog);
        this.mainActivity = mainActivity;
    }

    @Override
    public void applyTheme(int theme) {
        if (theme == 0) {
            parentLayout.setBackgroundResource(R.drawable.entire_circle_corner_gray);
            dividerView.setBackgroundColor(Color.WHITE);
            closeImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.close));
            ensureButton.setBackgroundColor(mainActivity.getResources().getColor(R.color.helplayout));
            titleText.setTextColor(Color.BLACK);
            contentText.setTextColor(Color.BLACK);
            // Restores the saved layout drawable rather than setting a color.
            contentText.setBackgroundDrawable(contentBackground);
        } else {
            parentLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark));
            dividerView.setBackgroundColor(mainActivity.getResources().getColor(R.color.button));
            closeImage.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.d_button_back));
            ensureButton.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark_testfriend_button));
            titleText.setTextColor(mainActivity.getResources().getColor(R.color.d_big_head));
            contentText.setTextColor(mainActivity.getResources().getColor(R.color.d_small_head));
            // Dark mode overwrites the content background with a flat color; the drawable saved in
            // onCreate is what undoes this.
            contentText.setBackgroundColor(mainActivity.getResources().getColor(R.color.button));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface funFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/mini.ttf");
        setContentView(R.layout.dialog_answer_selection_alert_layout);

        parentLayout = this.findViewById(R.id.parent_layout);
        // The divider here is the view with id d2.
        dividerView = this.findViewById(R.id.d2);

        titleText = (TextView) this.findViewById(R.id.hint_text);
        contentText = (TextView) this.findViewById(R.id.content_text);
        // Captured right after lookup and before any applyTheme call, so it is the layout's own
        // background, not a themed one.
        contentBackground = contentText.getBackground();
        ensureButton = (Button) this.findViewById(R.id.ensure_button);
        shoppingButton = (Button) this.findViewById(R.id.gotoshopping_button);
        closeImage = (ImageView) this.findViewById(R.id.close_image);

        // Only the title, content and ensure button get the custom font.
        titleText.setTypeface(funFont);
        contentText.setTypeface(funFont);
        ensureButton.setTypeface(funFont);

        setCancelable(false);

        // Set in code, so the layout's own visibility for these two buttons has no effect.
        ensureButton.setVisibility(View.VISIBLE);
        shoppingButton.setVisibility(View.GONE);
        ensureButton.setOnClickListener(new EnsureClickListener(this));
        closeImage.setOnClickListener(new ConfirmCloseListener(this));

        // Registration follows all lookups because applyTheme uses every field set above,
        // including contentBackground.
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers and reapplies the current mode after onStop removed the listener.
        ThemeManager.getInstance().removeListener(this);
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());
    }

    @Override
    protected void onStop() {
        // Unregistered before super so the stopped dialog receives no theme changes.
        ThemeManager.getInstance().removeListener(this);
        super.onStop();
    }
}
