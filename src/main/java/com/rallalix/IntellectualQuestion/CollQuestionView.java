/*
 * Shows one saved question as a card in the collection, wrong-answer or skipped lists, and opens
 * its detail screen when tapped. The constructor inflates the layout into a ViewHolder, fills in
 * the question text and image, installs the click handler and applies the asset font. It then
 * registers with MySecondSetting so that read-mode changes restyle the card. setTag(int) chooses
 * which date to show and what the answer label says, and in which colour, from the list kind and
 * the current read mode; changeEnlargeMode resizes the text on demand.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.activity.DetailedQuestionView;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.ZLog;

public class CollQuestionView extends LinearLayout implements MySecondSetting.SettingReadMode
{
    /** 收藏列表的tag */
    public static final int COLL_TAG = 0;
    /** 错题列表的tag */
    public static final int ERRROR_COLL_TAG = 1;
    /** 跳过列表的tag */
    public static final int SKIP_COLL_TAG = 2;
    
    private final static String TAG = "CollQuestionView";
    
    /**
     * Filled by initComponent. Every other method dereferences it, so initComponent must run
     * first, as it does in the constructor.
     */
    private ViewHolder holder = null;
    
    /**
     * Read again on every click, so replacing it sends later taps to the new question's id.
     */
    public QuestionEntity qe;
    private float keyDownX;
    /**
     * The list kind most recently passed to setTag.
     */
    private int tag;
    /**
     * Current read mode: 0 is light and any other value is dark. It starts at 0 and is updated by
     * setTag and onReadModeChange.
     */
    private int mode;
    
    public static class ViewHolder
    {
        View root = null;
        /** 答案 */
        TextView answer = null;
        /** 日期 */
        TextView date = null;
        /** 题 */
        TextView question = null;
        ImageView imageView = null;
        
        View coll_item = null;
    }
    
    public CollQuestionView(Activity context, QuestionEntity qe)
    {
        super(context);
        this.qe = qe;
        ZLog.v("contentId", qe.getId() + "");
        this.mode = 0;
        // Order matters here. The holder must exist before refreshData, addHandler and changeStyle
        // use it, and registration comes last so the immediate notifyReadModeChange finds a fully
        // built view.
        initComponent();
        refreshData();
        addHandler();
        changeStyle();
        MySecondSetting.getInstance().addReadViewSetting(this);
        MySecondSetting.getInstance().notifyReadModeChange(
                MySecondSetting.getInstance().getReadMode());
    }
    
    /**
     * Overloads View.setTag(Object) with an int parameter, so an int argument binds here rather
     * than storing a view tag. The read mode is fetched again first because the label colour
     * depends on it.
     */
    public void setTag(int tag)
    {
        mode = MySecondSetting.getInstance().getReadMode();
        this.tag = tag;
        // Blue is the fallback colour. It stays for skipped or unanswered entries in the
        // collection list and for every entry in the skip list.
        int color = R.color.blue;
        switch (tag)
        {
            // 收藏列表
            case COLL_TAG:
                holder.date.setText(qe.getColl_date());
                break;
            // 错题列表
            case ERRROR_COLL_TAG:
                holder.date.setText(qe.getAnswer_date());
                break;
            // 跳过列表
            case SKIP_COLL_TAG:
                holder.date.setText(qe.getSkip_date());
                break;
            default:
                break;
        }
        
        String answerString = "";
        // Example: COLL_TAG with answerState 2 in mode 0 shows 答对了 in green. State 3 shows 跳过 in
        // blue, and state 0 or any unknown value shows an empty label.
        if (tag == COLL_TAG)
        {
            switch (qe.getAnswerState())
            {
                case 1:
                    answerString = "答错了";
                    if (mode == 0)
                    {
                        color = R.color.red;
                    }
                    else
                    {
                        color = R.color.d_answer_question;
                    }
                    break;
                case 2:
                    answerString = "答对了";
                    if (mode == 0)
                    {
                        color = R.color.green;
                    }
                    else
                    {
                        color = R.color.dark_testfriend_button;
                    }
                    break;
                case 3:
                    answerString = "跳过";
                    break;
                case 0:
                default:
                    answerString = "";
                    break;
            }
        }
        else
        {
            // In the wrong-answer and skip lists the label shows the question type instead. Only
            // the wrong-answer list turns it red, or its dark-mode colour.
            answerString = qe.getType();
            if (tag == ERRROR_COLL_TAG)
            {
                if (mode == 0)
                    color = R.color.red;
                else
                    color = R.color.d_answer_question;
            }
        }
        // color holds a resource id, so it is resolved to an actual colour value here.
        holder.answer.setTextColor(getResources().getColor(color));
        holder.answer.setText(answerString);
    }
    
    private void changeStyle()
    {
        // The typeface is loaded from assets on every call and applied to the answer and date
        // views, which are the same views the holder references.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/mini.ttf");
        TextView answerTV = (TextView)findViewById(R.id.answer);
        answerTV.setTypeface(typeFace);
        TextView dateTV = (TextView)findViewById(R.id.coll_date);
        dateTV.setTypeface(typeFace);
    }
    
    /** 添加消息处理 */
    private void addHandler()
    {
        holder.root.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The id is taken at click time and passed to DetailedQuestionView under the key
                // "questionID".
                int question_ID = qe.getId();
                ZLog.v("questionID", question_ID + "");
                Bundle bundle = new Bundle();
                bundle.putInt("questionID", question_ID);
                Context context = getContext();
                Intent intent = new Intent(context, DetailedQuestionView.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
    
    /**
     * 刷新数据，显示到界面里
     */
    protected void refreshData()
    {
        Log.d("collcorrrefreshId", "collrefreshId=" + qe.getId());
        holder.question.setText(qe.getContent());
        
        // A null or empty image url hides the image with GONE, so it takes up no space.
        if (qe.getImgurl() != null && !qe.getImgurl().equals(""))
        {
            // When the image manager returns no bitmap for the url, a loading placeholder is shown
            // instead.
            Bitmap bm = MainApp.getInstance().imageManager.getImage(qe.getImgurl());
        	if (bm != null)
            {
                holder.imageView.setImageBitmap(bm);
            }
            // 显示默认图片背景
            else
            {
                Resources res = getResources();
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        res, R.drawable.loading_white));
            }
            holder.imageView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imageView.setVisibility(View.GONE);
        }
    }
    
    private void initComponent()
    {
        inflate(getContext(), R.layout.coll_item_view, this);
        holder = new ViewHolder();
        holder.root = findViewById(R.id.item_root);
        holder.answer = (TextView)findViewById(R.id.answer);
        holder.date = (TextView)findViewById(R.id.coll_date);
        holder.question = (TextView)findViewById(R.id.question);
        holder.imageView = (ImageView)findViewById(R.id.content_image);
        holder.coll_item = findViewById(R.id.coll_item);
    }
    
    public void changeEnlargeMode()
    {
        // Enlarge mode 1 sets the answer, date and question text to 20, 20 and 22sp; any other
        // value sets all three to 16sp.
        if (MySecondSetting.getInstance().getEnlargeMode() == 1)
        {
            holder.answer.setTextSize(20);
            holder.date.setTextSize(20);
            holder.question.setTextSize(22);
        }
        else
        {
            holder.answer.setTextSize(16);
            holder.date.setTextSize(16);
            holder.question.setTextSize(16);
        }
    }
    
    @Override
    public void onReadModeChange(int readMode)
    {
        // Mode 0 restores the light backgrounds with black question text and white date text; any
        // other value switches to dark backgrounds and the dark font colour. The answer label
        // colour is left alone here and changes only through setTag.
        mode = readMode;
        if (mode == 0)
        {
            holder.root.setBackgroundResource(R.drawable.coll_item_background);
            holder.coll_item.setBackgroundResource(R.drawable.coll_itme_header_background);
            holder.question.setTextColor(Color.BLACK);
            holder.date.setTextColor(Color.WHITE);
        }
        else
        {
            holder.root.setBackgroundResource(R.drawable.entire_circle_corner_dark);
            holder.coll_item.setBackgroundResource(R.drawable.entire_out_k);
            holder.question.setTextColor(getResources().getColor(
                    R.color.dark_font));
            holder.date.setTextColor(getResources().getColor(R.color.dark_font));
        }
    }
}
