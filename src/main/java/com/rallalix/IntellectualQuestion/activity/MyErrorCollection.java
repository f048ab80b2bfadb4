/*
 * Lists the questions recorded as errors by MainApp's questionManager.getErrors(). It reuses the
 * my_collection layout with its own title and empty-state message. onCreate wires the views and
 * Back handler, loads the list and registers with the MySecondSetting singleton for read-mode
 * changes. onResume reloads the list each time the screen comes back. Tapping a row fetches the
 * errors again and opens DetailedQuestionView with that question's id.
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
import com.rallalix.IntellectualQuestion.adapter.ErrorListAdapter;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.util.List;

public class MyErrorCollection extends Activity implements MySecondSetting.SettingReadMode,AdapterView.OnItemClickListener {


    private View returnButton;
    private ListView mDataList;
    private TextView mHasCollection;

    private ErrorListAdapter questionListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_collection);
        returnButton = findViewById(R.id.return_view);

        mDataList = (ListView)findViewById(R.id.collection_list);
        mDataList.setOnItemClickListener(this);
        mHasCollection = (TextView)findViewById(R.id.no_colleciton);
        // Only the texts differ from the favourites screen; the view ids come from the same
        // layout.
        mHasCollection.setText(getResources().getString(R.string.no_error_collection_text));

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.coll_text)).setText(getResources().getText(R.string.errorText));

        // Called here and again in onResume, so on first launch with a non-empty list the list
        // loads twice. The first call creates the adapter and the second takes the update branch.
        updateList();
        changeStyles();
        MySecondSetting.getInstance().addReadViewSetting(this);
        // Notifies the current read mode straight after registering, rather than waiting for a
        // later change.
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
        // Reloading on every resume picks up errors recorded while another screen was in front.
        updateList();
        MobclickAgent.onResume(this);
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
        List<QuestionEntity> questions = MainApp.getInstance().questionManager.getErrors();

        ZLog.v("length","" + questions.size());
        //如果没有错题显示提示
        if(questions.size()==0)
        {
            // INVISIBLE keeps the list's space in the layout; any existing adapter keeps its old
            // rows until the next non-empty load.
            mDataList.setVisibility(View.INVISIBLE);
            mHasCollection.setVisibility(View.VISIBLE);
        }
        else
        {
            mDataList.setVisibility(View.VISIBLE);
            mHasCollection.setVisibility(View.INVISIBLE);
            if(questionListAdapter == null) {
                // The adapter is created once, on the first non-empty load; later loads pass it
                // the new list and call notifyDataSetChanged.
                questionListAdapter = new ErrorListAdapter(questions, this);
                mDataList.setAdapter(questionListAdapter);
            } else {
                // get(0) is in range because this branch runs only when size() is nonzero. It logs
                // the first error's answer state.
                ZLog.v("enterenter", "result:" + questions.get(0).getAnswerState());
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
        // position indexes a newly fetched error list, so it matches the tapped row only while
        // that list keeps the order the adapter last received. For example, tapping the first row
        // sends the id at index 0.
        bundle.putInt("questionID",((QuestionEntity) MainApp.getInstance().questionManager.getErrors().get(position)).getId());
        Intent intent = new Intent(this,DetailedQuestionView.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
