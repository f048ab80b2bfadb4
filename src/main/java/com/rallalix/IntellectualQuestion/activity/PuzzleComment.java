/*
 * Shows one puzzle with its answer options and a paged list of user comments fetched from a
 * comment server. onCreate fills the puzzle views from a locally stored question. An AsyncTask
 * then downloads the first page as JSON, parses it into Comment objects and shows them through
 * CommentListAdapter. The paging cursor mSid follows the ID of the last comment shown: scrolling
 * to the end of the list fetches the next page from that cursor, and a RESULT_DIFINE result from
 * the comment-writing screen reloads everything from cursor 0. Day and dark colors are applied
 * through MySecondSetting's read-mode callbacks.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.RalveRix.RalveRix;
import com.RalveRix.ZLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;
import com.rallalix.IntellectualQuestion.AnalysisItemAdapter;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.comment.Comment;
import com.rallalix.IntellectualQuestion.comment.CommentListAdapter;
import com.rallalix.IntellectualQuestion.comment.HttpManager;
import com.rallalix.IntellectualQuestion.comment.PaserDataManager;
import com.rallalix.IntellectualQuestion.comment.URLManager;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.ClientLog;
import com.rallalix.IntellectualQuestion.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the read-mode listener so it can recolor its own views, and the scroll listener on
 * the comment list so reaching the end can trigger a page load.
 */
public class PuzzleComment extends Activity implements MySecondSetting.SettingReadMode, AbsListView.OnScrollListener
{

    public static final String TAG = "PuzzleComment";

    /**
     * Built first from the launching intent's extras, then replaced in onCreate by the stored
     * question with the same ID. The replaced object is the one whose comment count is updated and
     * whose fields are sent to the comment editor.
     */
    private QuestionEntity       questionEntity;
    private ScrollView           mainLayoutMiddle;
    private View                 backup;
    private TextView             typeText;
    private TextView             difficutyGradeText;
    private TextView             contentText;
    private ImageView            contentImage;
    private ListView             answers;
    private View                 reply_comment;
    private TextView             pleaseSelectionText;
    /**
     * Difficulty and type are read from the bundle-built entity before it is replaced, so the
     * header shows the values from the intent extras.
     */
    private int                  diffcultly;
    private String               type;
    /**
     * The list the comment adapter displays; loads append to it or clear it in place, which is why
     * a later page only needs notifyDataSetChanged.
     */
    private List<Comment>        adapterList;

    protected void onStart()
    {
        super.onStart();
    }

    protected void onPause()
    {
        super.onPause();
    }

    private MySetting       mySetting;

    public static final int CALL_ABLE_USER_PORTRAIT = 10;
    /**
     * A child activity returning this result code makes onActivityResult reload the comments from
     * the first page.
     */
    public static final int RESULT_DIFINE  = 101;
    public static final int RESULT_CANCLE  = 102;

    private View             writeCommentLayout;
    private TextView         writeComment = null;



    // **************评论必要的环境******************
    private int mSid;
    /**
     * mJid is the puzzle whose comments are requested; together with mSid, the start id sent as
     * startid, it forms every comment request.
     */
    private int mJid;
    /**
     * Starts at 1 and is set to one less than the list's row count each time a further page is
     * requested.
     */
    private int showCount;
    /**
     * Bundle keys for the extras handed to ViewComment when the user opens the comment editor.
     */
    public static final String PUZZLE_COMMENT_COUNT = "puzzle_comment_count";
    public static final String PUZZLE_NAME          = "puzzlename";
    public static final String PUZZLE_TEXT          = "puzzletext";
    public static final String PUZZLE_TIME          = "puzzletime";
    public static final String PUZZLE_ID            = "puzzleid";
    public static final String PUZZLE_IMAHE_URL     = "puzzleimageurl";
    public static final String PUZZLE_COMMEND       = "puzzlecommend";
    public static final String USER_COMMENT         = "user_comment";
    public static final String MARK                 = "mark";
    public static final String USER_NAME            = "user_name";

    private View               mViewTitle;
    private View               mViewWait;
    private View               mViewTitleLine;
    private View root = null;

    private String             mStartBy;

    private int                mCurrentScrollState;
    private boolean            mBounceHack;
    private JokeCommentURL     mUrlPath;
    /**
     * Holds only the most recently parsed page; after each successful parse its items are copied
     * into adapterList.
     */
    private List<Comment>      mListComment;
    private HttpManager        mHttpManager;
    private PaserDataManager   mPaserData;
    private CommentListAdapter mAdapter;
    private ListView           mListCommentView;
    /**
     * mHasMore comes from the last response and gates further page loads. mLoadingMore stays true
     * while a page request is in flight, so scroll events cannot start a second one.
     */
    private boolean            mHasMore;
    private boolean            mLoadingMore;
    private List<TextView>     textViewList = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_joke_comment);
        mainLayoutMiddle = (ScrollView)findViewById(R.id.main_layout_middle);
        reply_comment = findViewById(R.id.reply_comment);
        typeText = (TextView)findViewById(R.id.type_text);
        difficutyGradeText = (TextView)findViewById(R.id.difficuty_grade_text);
        contentText = (TextView)findViewById(R.id.content_text);
        contentImage = (ImageView)findViewById(R.id.content_image);
        answers = (ListView)findViewById(R.id.anwsers);
        pleaseSelectionText = (TextView)findViewById(R.id.please_selection_text);
        mListCommentView = (ListView)findViewById(R.id.comment_list);
        mListCommentView.setOnScrollListener(this);
        backup = findViewById(R.id.back_title_joke_comment);
        mViewWait = findViewById(R.id.wait_joke_comment);
        mViewTitle = findViewById(R.id.rl_tab_joke_comment);
        mViewTitleLine = findViewById(R.id.rl_tab_joke_comment_line);
        writeComment = (TextView)findViewById(R.id.write_comment);
        writeCommentLayout = findViewById(R.id.write_comment_layout);
        root = findViewById(R.id.root_of_details);

        showCount = 1;
        mListComment = new ArrayList<Comment>();
        mHttpManager = new HttpManager();
        mPaserData = new PaserDataManager();


        mySetting = new MySetting();
        // getExtras() must not be null and must hold a numeric difficulty string; Integer.parseInt
        // throws NumberFormatException on a null or non-numeric value.
        questionEntity = getPuzzleFormBundle(getIntent().getExtras());
        type = questionEntity.getType();
        diffcultly = Integer.parseInt(questionEntity.getDiffculty());
        adapterList = new ArrayList<Comment>();
        MobclickAgent.onEvent(this, "anlysis");
        // Registering and then notifying with the current mode runs onReadModeChange at once, so
        // every view it recolors must already be looked up above.
        MySecondSetting.getInstance().addReadViewSetting(this);
        MySecondSetting.getInstance().notifyReadModeChange(MySecondSetting.getInstance().getReadMode());

        // A start id of 0 requests the first page.
        mSid = 0;
        mJid = questionEntity.getId();
        Typeface.createFromAsset(getAssets(),"fonts/mini.ttf");
        /**
         * 上面为评论信息
         */
        questionEntity = MainApp.getInstance().questionManager.getQuestionByID(questionEntity.getId());

        // From here on the fields come from the stored question found by ID, except type and
        // difficulty, which were captured above from the extras.
        difficutyGradeText.setText("当前难度值：" + diffcultly);
        typeText.setText(type);
        contentText.setText(questionEntity.getContent());
        // The image is shown only for a non-null, non-empty URL, and the bitmap is taken from
        // imageManager on the UI thread.
        if(questionEntity.getImgurl() != null && !questionEntity.getImgurl().equals(""))
        {
            contentImage.setVisibility(View.VISIBLE);
            Log.e(TAG,"questionEntity.getImgurl()=" +questionEntity.getImgurl());
            Bitmap bitmap = MainApp.getInstance().imageManager.getImage(questionEntity.getImgurl());
            contentImage.setImageBitmap(bitmap);
        }else
        {
            contentImage.setVisibility(View.GONE);
        }

        answers.setAdapter(new AnalysisItemAdapter(questionEntity, this));
        Utility.setListViewHeightBaseOnChildren(this, answers);
        // Scrolls back to the top after the answer list has been filled and sized, so the puzzle
        // text is seen first.
        mainLayoutMiddle.scrollTo(0, 0);
        /*******************Start* 下面是系列的评论 Of(All Show)*******************/
        mUrlPath = new JokeCommentURL(mJid, mSid);
        // First page load. The wait indicator stays visible and writing stays disabled until
        // onPostExecute handles the response on the UI thread.
        new AsyncTask<Void, Void, Void>()
        {

            boolean r;
            String str;
            boolean hasMore;

            @Override
            protected void onPreExecute()
            {
                mViewWait.setVisibility(View.VISIBLE);
                writeComment.setEnabled(false);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0)
            {
                ZLog.e(TAG, "mUrlPath.createUrl()=" + mUrlPath.createUrl());
                mUrlPath.setStartid(mSid);
                // The download runs on the worker thread and keeps only the raw JSON string;
                // parsing happens back on the UI thread.
                str = mHttpManager.downloadToJson(mUrlPath.createUrl());

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (mListComment == null)
                {
                    mListComment = new ArrayList<Comment>();
                }
                // r is the parser's success flag. When it is false nothing is added and no adapter
                // is set, but the wait view is still hidden and writing re-enabled.
                r = mPaserData.paserJsonToComment(mListComment, str);
                Log.e(TAG,"1 " +"r=" +r +"mListComment.size=" +mListComment.size());
                // The puzzle's comment count becomes the size of this first page; for example, 10
                // parsed comments set it to 10, and the same number is sent to the analytics
                // event.
                questionEntity.setCommentCount(mListComment.size());
                // 统计评论数量
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Count", String.valueOf(mListComment.size()));
                MobclickAgent.onEvent(PuzzleComment.this, "commentCount", map);

                mHasMore = mPaserData.paserHasMore(str);
                Log.e(TAG, "2"+",hasMore=" + hasMore);
                if (r)
                {
                    Log.e(TAG, "3");
                    // 添加到适配器
                    for (Comment c : mListComment)
                    {
                        Log.e(TAG, "4");
                        adapterList.add(c);
                        Log.e(TAG, "5,adapterList.add(c), adapterList=" +String.valueOf(adapterList));
                    }
                    // The cursor moves only when more than one comment is present. If the last
                    // comment's ID is 37, mSid becomes 37 and the next request sends startid=37;
                    // with exactly one comment, mSid stays 0.
                    if (1 < adapterList.size())
                    {
                        Log.e(TAG,"6 " +"1 < adapterList.size()="+adapterList.size());
                        Comment c = adapterList.get(adapterList.size() - 1);
                        Log.e(TAG,"7 " +"Comment c " );
                        mSid = c.getID();
                    }
                    // The adapter wraps adapterList itself, which the later page loads modify in
                    // place.
                    mAdapter = new CommentListAdapter(PuzzleComment.this, adapterList);
                    mListCommentView.setAdapter(mAdapter);
                }

                mViewWait.setVisibility(View.INVISIBLE);
                writeComment.setEnabled(true);

            }

        }.execute();

        // The click handlers are wired at once while the download above continues asynchronously.
        putup();
    }

    /**
     * Reads the keys puzzleType, puzzleDiffculty, puzzleid and puzzlecommentcount. A missing int
     * key yields 0 and a missing string key yields null.
     */
    public QuestionEntity getPuzzleFormBundle(Bundle bundle)
    {
        QuestionEntity puzzle = new QuestionEntity();
        Log.e(TAG, "bundle.getString" + bundle.getString("puzzleType") + "setDiffculty="
                        + bundle.getString("puzzleDiffculty") + "id=" + bundle.getInt("puzzleid"));
        puzzle.setType(bundle.getString("puzzleType"));
        puzzle.setDiffculty(bundle.getString("puzzleDiffculty"));
        puzzle.setId(bundle.getInt("puzzleid"));
        puzzle.setCommentCount(bundle.getInt("puzzlecommentcount"));

        return puzzle;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount)
    {}

    /**
     * Only an idle list whose last row is visible can trigger a load. With 20 rows, a last visible
     * position of 19 equals 20 - 1, so the next page is requested if the server reported more and
     * no load is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        mCurrentScrollState = scrollState;
        if (mCurrentScrollState == SCROLL_STATE_IDLE)
        {
            mBounceHack = false;
            ZLog.i("LOADMORE", "hasMore:" + mHasMore);
            if (mHasMore && !mLoadingMore && view.getLastVisiblePosition() == (view.getCount() - 1))
            {
                showCount = view.getCount() - 1;
                // Set on the UI thread before the task starts, so repeated idle events cannot
                // queue duplicate requests.
                mLoadingMore = true;
                new AsyncTask<Void, Void, Void>()
                {
                    boolean r;
                    String str;

                    protected Void doInBackground(Void... arg0)
                    {
                        // The request starts from the cursor left by the previous load.
                        mUrlPath.setStartid(mSid);
                        ZLog.e(TAG, "Url为" + mUrlPath.createUrl());
                        str = mHttpManager.downloadToJson(mUrlPath.createUrl());

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result)
                    {
                        // 判断解析评论数据
                        mLoadingMore = false;
                        // Cleared so that mListComment holds only this page and earlier comments
                        // are not appended to adapterList twice.
                        mListComment.clear();
                        r = mPaserData.paserJsonToComment(mListComment, str);
                        mHasMore = mPaserData.paserHasMore(str);
                        ZLog.e(TAG, "mHasMore=" + mHasMore);
                        if (r)
                        {
                            // 添加到适配器
                            for (Comment c : mListComment)
                            {
                                adapterList.add(c);
                            }
                            // Same cursor rule as the first load: the last comment's ID becomes
                            // the next start id.
                            if (1 < adapterList.size())
                            {
                                Comment c = adapterList.get(adapterList.size() - 1);
                                mSid = c.getID();
                            }
                            // mAdapter from the first load already wraps adapterList, so notifying
                            // it redraws the list with the appended page.
                            ZLog.e(TAG, "mSid=" + mSid);
                            // 重新加载适配器
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }.execute();
            }

        }
    }

    /**
     * Reloads only when the returned result code, not the request code, equals RESULT_DIFINE
     * (101); every result is still passed to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ZLog.e(TAG, "(RESULT_DIFINE == requestCode):" + (RESULT_DIFINE == requestCode) + resultCode + ":" + RESULT_DIFINE);
        if (RESULT_DIFINE == resultCode)
        {
            ZLog.e(TAG, "(RESULT_DIFINE == requestCode):" + (RESULT_DIFINE ==
            requestCode) + resultCode + ":" + RESULT_DIFINE);
            new AsyncTask<Void, Void, Void>()
            {
                boolean r;
                String str;
                @Override
                protected void onPreExecute()
                {
                    writeComment.setEnabled(false);
                    mViewWait.setVisibility(View.VISIBLE);
                    super.onPreExecute();
                }

                protected Void doInBackground(Void... arg0)
                {

                    ZLog.e(TAG, "createUrl=" + mUrlPath.createUrl());
                    // Resetting the cursor to 0 requests the first page again, so a newly written
                    // comment can appear.
                    mSid = 0;
                    mUrlPath.setStartid(mSid);
                    str = mHttpManager.downloadToJson(mUrlPath.createUrl());

                    return null;
                }

                protected void onProgressUpdate(Void... values)
                {
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    // Both lists are emptied and the adapter detached before parsing. If parsing
                    // then fails, the list view stays empty.
                    adapterList.clear();
                    Log.d(TAG, "onPostExecute with adapterList oncreate");
                    Log.d(TAG, "onPostExecute with adapterList add");
                    mListComment.clear();
                    mListCommentView.setAdapter(null);
                    Log.d(TAG, "mListCommentView setAdapter (null)");
                    // 判断解析评论数据
                    r = mPaserData.paserJsonToComment(mListComment, str);
                    mHasMore = mPaserData.paserHasMore(str);
                    ZLog.e(TAG, "mHasMore=" + mHasMore);
                    if (r)
                    {
                        // 添加到适配器
                        for (Comment c : mListComment)
                        {
                            adapterList.add(c);
                        }

                        if (1 < adapterList.size())
                        {
                            Comment c = adapterList.get(adapterList.size() - 1);
                            mSid = c.getID();
                        }
                        ZLog.e(TAG, "2" + mSid);
                        // 重新创建适配器
                        mAdapter = new CommentListAdapter(PuzzleComment.this, adapterList);
                        mListCommentView.setAdapter(mAdapter);
                        Log.d(TAG, "mListCommentView setAdapter(mAdapter)");
                    }
                    // 更新ui
                    mListCommentView.setSelectionFromTop(1, 0);
                    // 显示等待视图消失
                    mViewWait.setVisibility(View.INVISIBLE);
                    // Writing is re-enabled whether or not parsing succeeded, as in the first
                    // load.
                    writeComment.setEnabled(true);
                }

            }.execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the back button to finish the activity and the write-comment bar to open ViewComment
     * for a result.
     */
    private void putup()
    {
        backup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        writeCommentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PuzzleComment.this, ViewComment.class);
                Bundle data = new Bundle();
                data.putInt(PUZZLE_ID, questionEntity.getId());
                data.putString(PUZZLE_COMMEND, questionEntity.getComment());
                data.putString(PUZZLE_IMAHE_URL, questionEntity.getImgurl());
                data.putInt(PUZZLE_COMMENT_COUNT, questionEntity.getCommentCount());
                data.putString(PUZZLE_NAME, questionEntity.getType());
                data.putString(PUZZLE_TEXT, questionEntity.getContent());
                data.putString(PUZZLE_TIME, questionEntity.getTime());
                // Fixed values are sent for user name and quoted comment, alongside the puzzle's
                // own fields.
                data.putString(USER_NAME, "not_comment");
                data.putString(USER_COMMENT, "not_quote");
                intent.putExtras(data);
                // The request code is 0; onActivityResult checks only the result code.
                startActivityForResult(intent, 0);
            }
        });


    }

    /**
     * Returns true when any one of QZone, Tencent Weibo or Sina Weibo is authenticated according
     * to the social SDK's OauthHelper.
     */
    public boolean isOauthed()
    {
        return OauthHelper.isAuthenticated(this, SHARE_MEDIA.QZONE)
                        || OauthHelper.isAuthenticated(this, SHARE_MEDIA.TENCENT)
                        || OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA);
    }

    /**
     * Mode 0 applies day colors and any other value applies the dark palette. Both branches
     * recolor the same views and swap the reply drawable.
     */
    @Override
    public void onReadModeChange(int mode)
    {
        if(mode == 0)
        {
            root.setBackgroundColor(getResources().getColor(R.color.background_day));
            writeCommentLayout.setBackgroundColor(getResources().getColor(R.color.background_day));
            mainLayoutMiddle.setBackgroundColor(getResources().getColor(R.color.background_day));
            reply_comment.setBackgroundResource(R.drawable.reply_comment);
            mViewTitleLine.setBackgroundColor(getResources().getColor(R.color.background_day));
            typeText.setTextColor(Color.BLACK);
            difficutyGradeText.setTextColor(Color.BLACK);
            contentText.setTextColor(Color.BLACK);
            pleaseSelectionText.setTextColor(Color.BLACK);
        }
        else
        {
            root.setBackgroundColor(getResources().getColor(R.color.dark));
            writeCommentLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            reply_comment.setBackgroundResource(R.drawable.dark_reply_comment);
            mainLayoutMiddle.setBackgroundColor(getResources().getColor(R.color.dark));
            mViewTitleLine.setBackgroundColor(getResources().getColor(R.color.dark));
            typeText.setTextColor(getResources().getColor(R.color.dark_font));
            difficutyGradeText.setTextColor(getResources().getColor(R.color.dark_font));
            contentText.setTextColor(getResources().getColor(R.color.dark_font));
            pleaseSelectionText.setTextColor(getResources().getColor(R.color.dark_font));
        }
    }



    /**
     * An inner, non-static class because its constructor reads the app version through the
     * enclosing activity. Its mutable startid lets one instance serve every page request.
     */
    public class JokeCommentURL extends URLManager
    {
        private int puzzleid;
        private int startid;
        public JokeCommentURL(int puzzleid, int stratid)
        {
            this.puzzleid = puzzleid;
            this.startid = stratid;
            setUrlPath("http://comments.example/Puzzle/GetComment");
            setAppname(ClientLog.getAppname());
            setVersion(RalveRix.getAppVersionName(PuzzleComment.this));
            setOs("android");
        }
        /**
         * Builds the puzzle-specific query part; for example, puzzle 12 at start id 37 gives
         * puzzleid=12&startid=37.
         */
        public String addAccurate()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("puzzleid=").append(getPuzzleid()).append("&startid=").append(getStartid());
            return sb.toString();
        }
        public int getPuzzleid()
        {
            return puzzleid;
        }
        public void setPuzzleid(int puzzleid)
        {
            this.puzzleid = puzzleid;
        }
        public int getStartid()
        {
            return startid;
        }
        /**
         * Called before each download so that the request carries the current cursor.
         */
        public void setStartid(int startid)
        {
            this.startid = startid;
        }


    }
}
