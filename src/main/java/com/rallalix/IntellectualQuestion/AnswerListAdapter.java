/*
 * Adapts the option list of a UserProgress to an AdapterView, building one styled TextView per
 * option. Count and items come straight from getOptions, and the position serves as id. On each
 * getView it reads the theme and font-size modes from ThemeManager, registers itself as a
 * listener, and picks text size and colors from those modes.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.data.UserProgress;

public class AnswerListAdapter extends BaseAdapter implements ThemeListener {
    private Context               context;

    private UserProgress          answerData;

    private int                   themeMode;
    
    private int fontSizeMode;

    public AnswerListAdapter(UserProgress answerData, Context context) {
        this.answerData = answerData;
        this.context = context;
    }

    @Override
    public void applyTheme(int theme) {
        // Only stores the mode; rows already built are not recolored until getView runs again.
        themeMode = theme;
    }

    public void setAnswerData(UserProgress answerData) {
        // Swaps the backing progress; getCount and getView read from it on their next call.
        this.answerData = answerData;
    }

    @Override
    public int getCount() {
        // answerData and its options list must be non-null, or this throws.
        return answerData.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return answerData.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        themeMode = ThemeManager.getInstance().getThemeMode();
        fontSizeMode = ThemeManager.getInstance().getFontSizeMode();
        // A new row is inflated on every call, so convertView is never reused.
        TextView tv = (TextView) (LayoutInflater.from(context).inflate(
                R.layout.anwser_list_item_layout, null));
        // Options must be CharSequence values; any other element type throws ClassCastException at
        // this cast.
        tv.setText((CharSequence) answerData.getOptions().get(position));
        
        ThemeManager.getInstance().addListener((ThemeListener) this);
        ThemeManager.getInstance().applyTheme(ThemeManager.getInstance().getThemeMode());
        
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().refresh();

        // Font-size mode 0 gives 15, any other mode 20, in the TextView default unit sp.
        if (fontSizeMode == 0) {
            tv.setTextSize(15);
        } else {
            tv.setTextSize(20);
        }

        // themeMode here is the value read at the top, or whatever applyTheme stored if the
        // ThemeManager calls just above called back into it.
        if (themeMode == 0) {
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundResource(R.drawable.entire_circle_corner_gray);
        } else {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.entire_circle_corner_darkbutton);
        }

        return tv;
    }
}
