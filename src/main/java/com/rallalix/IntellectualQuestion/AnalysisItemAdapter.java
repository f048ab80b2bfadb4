/*
 * Supplies one TextView per answer of a QuestionEntity to a list view, styling each row from the
 * read mode and enlarge mode that MySecondSetting holds. Each getView call reads both settings,
 * registers the adapter with MySecondSetting and has it notify its listeners, then sets text size
 * and colours. onReadModeChange stores the mode that is pushed back through that registration.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

public class AnalysisItemAdapter extends BaseAdapter implements MySecondSetting.SettingReadMode
{
    
    public AnalysisItemAdapter(QuestionEntity qe, Context context)
    {
        super();
        this.questionEntity = qe;
        this.context = context;
    }
    
    private Context context;
    private QuestionEntity questionEntity;
    private int mode;
    private int largemode;
    
    public void setQuestionEntity(QuestionEntity question){
        questionEntity = question;
    }
    
    @Override
    public int getCount()
    {
        // Row count and row contents both come from the current entity's answer list, so
        // questionEntity and its answers must be non-null before the list asks for rows.
        return questionEntity.getAnswers().size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return questionEntity.getAnswers().get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        mode = MySecondSetting.getInstance().getReadMode();
        largemode = MySecondSetting.getInstance().getEnlargeMode();
        LayoutInflater lif = LayoutInflater.from(context);
        
        // A new row is inflated on every call and cast to TextView, so the root of that layout
        // must be a TextView.
        TextView view = (TextView)lif.inflate(R.layout.anwser_list_item_layout,
                null);
        // Each answer must be a CharSequence, or this cast throws ClassCastException.
        view.setText((CharSequence)questionEntity.getAnswers().get(position));
        MySecondSetting.getInstance().addReadViewSetting(this);
        MySecondSetting.getInstance().notifyReadModeChange(
                MySecondSetting.getInstance().getReadMode());
        MySecondSetting.getInstance().addAdapterSetting(this);
        MySecondSetting.getInstance().notifyAdapterChange();
        // Enlarge mode 0 gives 15sp text; any other value gives 20sp.
        if (largemode == 0)
        {
            view.setTextSize(15);
        }
        else
        {
            view.setTextSize(20);
        }
        
        // Read mode 0 is the light style, with black text on a gray rounded background; any other
        // value uses white text on the dark background.
        if (mode == 0)
        {
            view.setTextColor(Color.BLACK);
            view.setBackgroundResource(R.drawable.entire_circle_corner_gray);
        }
        else
        {
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.entire_circle_corner_darkbutton);
        }
        return view;
    }
    
    @Override
    public void onReadModeChange(int readMode)
    {
        mode = readMode;
    }

}
