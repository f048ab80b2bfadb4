/*
 * Shows the user's favourite questions as a list, or a message when there are none. The data comes
 * from MainApp's questionManager.getFavourate(). updateList fetches it again on every onResume, so
 * changes made in other screens show up when the user returns. onCreate sets up the views and Back
 * handler and registers with the MySecondSetting singleton for read-mode changes. A row tap
 * fetches the favourites again and opens DetailedQuestionView with that question's id.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.ad.AppOnForeground;
import com.rallalix.IntellectualQuestion.adapter.CollectionListAdapter;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.util.List;

public class MyCollection extends Activity implements MySecondSetting.SettingReadMode,AdapterView.OnItemClickListener {

    private View returnButton; // 返回按钮
    private ListView mDataList;  // 列表界面
    private TextView mHasCollection;  // 如果没有收藏，给出提示

    /**
     * Built on the first non-empty load and reused after that; stays null while there are no
     * favourites.
     */
    private CollectionListAdapter questionListAdapter = null;  // 链接数据和界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_collection);
        returnButton = findViewById(R.id.return_view);

        mDataList = (ListView)findViewById(R.id.collection_list);
        mDataList.setOnItemClickListener(this);
        mHasCollection = (TextView)findViewById(R.id.no_colleciton);
        // The layout is shared with the error list, so the empty-state text is set here rather
        // than in the layout.
        mHasCollection.setText(getResources().getString(R.string.no_collection_text));

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.coll_text)).setText(getResources().getText(R.string.collectionText));
        changeStyles();
        MySecondSetting.getInstance().addReadViewSetting(this);
        // Fires a read-mode notification with the current mode right after registering, instead of
        // waiting for the next change.
        MySecondSetting.getInstance().notifyReadModeChange(MySecondSetting.getInstance().getReadMode());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppOnForeground.onStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppOnForeground.onResume(this, WelcomeActivity.class);
        MobclickAgent.onResume(this);
        // onResume also follows onCreate on first launch, so this one call both loads the list at
        // start and refreshes it on every return.
        updateList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void changeStyles() {
   
    }


    public void updateList() {
        // The result must be non-null, since size() is called on it directly.
        List<QuestionEntity> questions = MainApp.getInstance().questionManager.getFavourate();

        ZLog.v("length", "" + questions.size());
        //如果没有收藏问题显示提示
        if(questions.size()==0)
        {
            // INVISIBLE hides the list but keeps its layout space; an existing adapter keeps its
            // previous rows until the next non-empty load.
            mDataList.setVisibility(View.INVISIBLE);
            mHasCollection.setVisibility(View.VISIBLE);
        }
        else
        {
            mDataList.setVisibility(View.VISIBLE);
            mHasCollection.setVisibility(View.INVISIBLE);
            // The first non-empty load creates and attaches the adapter. Later loads hand it the
            // new list and call notifyDataSetChanged so the ListView redraws.
            if(questionListAdapter == null) {
                questionListAdapter = new CollectionListAdapter(questions, this);
                mDataList.setAdapter(questionListAdapter);
            } else {
                questionListAdapter.setqList(questions);
                questionListAdapter.notifyDataSetChanged();
            }

        }
    }

	@Override
	public void onReadModeChange(int mode) {
		 
		
	}
	
    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes the freshly fetched favourites, so it matches the tapped row only while
        // that list keeps the order the adapter last received. For example, tapping the third row
        // sends the id of element 2.
        bundle.putInt("questionID",((QuestionEntity)MainApp.getInstance().questionManager.getFavourate().get(position)).getId());
        Intent intent = new Intent(this,DetailedQuestionView.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
