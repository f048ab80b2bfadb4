/*
 * Shows the leaderboard. Volley fetches ranked rows into mListItems, the adapter renders that
 * list, and the header buttons switch between the top list and the list around this device. On
 * first open (a flag in the "rank" preferences) it loads the top list and asks for a nickname;
 * confirming clears the flag, stores the name and posts it with the score. Later opens load the
 * list around this device and upload the score. After a Top click, the next finished load sends
 * the gap to first place to RankActivityHandler, which shows it in a footer.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.adapter.RankListAdapter;
import com.rallalix.IntellectualQuestion.entity.RankDataEntity;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.view.RankListFooter;
import com.rallalix.IntellectualQuestion.view.RankListHeader;
import com.rallalix.IntellectualQuestion.view.WaitDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends Activity {

    /**
     * Request URLs are API plus one endpoint name below plus query parameters. The endpoint names
     * end in "?" so "range=" can follow directly, e.g. API + "get_rank?" + "range=200&uuid=<device
     * id>".
     */
    public static final String API = "http://api.puzzle.example/Puzzle/api/";
    public static final String GET_RANK_TOP = "get_rank_top?";
    public static final String GET_RANK_ME = "get_rank?";
    public static final String FILE_NAME = "rank";
    public static final String NAME = "name";
    /**
     * Sent as the range query parameter of every leaderboard request made here.
     */
    private static final int RANGE = 200;

    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run on the UI
     * thread, where the views and mListItems are touched.
     */
    private Handler mHandler;

    // The RankList
    private final ArrayList<RankDataEntity> mListItems = new ArrayList<RankDataEntity>();
    private ListView listView;
    private RankListHeader header;
    /**
     * Reads mListItems directly after setList, so each change to that list here is followed by
     * notifyDataSetChanged.
     */
    private RankListAdapter mAdapter;
    /**
     * Footer showing the score gap to first place. Only a TOP message attaches it, and both TOP
     * and MY remove it.
     */
    private RankListFooter footer;

    private WaitDialog waitDialog;
    /**
     * Kept in a field so the upload callbacks and onDestroy can close the nickname dialog.
     */
    private AlertDialog nameDialog;

    // 顶部按钮
    private ImageButton buttonTop;
    // 我的位置按钮
    private ImageButton buttonMe;

    // 是否在排行榜第一页之内，默认不在
    private boolean topShow = false;

    // 头视图显示我自己的排名
    private int myPositionInList = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rank);

        mHandler = new RankActivityHandler();
        waitDialog = new WaitDialog(RankActivity.this);

        listView = (ListView) findViewById(R.id.activity_rank_list);
        header = (RankListHeader) findViewById(R.id.activity_rank_info);
        footer = new RankListFooter(this);

        // 初始化内容
        header.setScores(String.valueOf(MainApp.getInstance().getIntellValueManager().getValue()));

        buttonTop = header.getTopBtn();
        buttonMe = header.getMyPositionBtn();

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.finish();
            }
        });

        // Tags 1 and 2 pick the branch in OnRankButtonClickListener, so both buttons share one
        // listener class.
        buttonTop.setTag(1);
        buttonTop.setOnClickListener(new OnRankButtonClickListener());

        buttonMe.setTag(2);
        buttonMe.setOnClickListener(new OnRankButtonClickListener());

        // Must run before any load, because the load callbacks call mAdapter.notifyDataSetChanged
        // and would fail on a null adapter.
        initListView();

        checkFirstTimeOpen();

        MobclickAgent.onEvent(this, "rank");

    }

    // 从服务器获取排行榜信息
    private void loadRankListFromServer(int range, String uuid, String api) {
        // Builds the URL from api, range and an optional uuid, shows the wait dialog and queues a
        // GET. On success it replaces mListItems with the parsed rows, finds this device's row,
        // scrolls, and after a Top click reports the gap to first place. Example: range 200, uuid
        // null and GET_RANK_TOP give API + "get_rank_top?range=200".
        String requestUrl = null;

        StringBuilder urlBuilder = new StringBuilder(API).append(api).append("range=").append(range);

        // A null uuid asks for the top list without locating this device.
        if (uuid != null) {
            urlBuilder.append("&uuid=").append(uuid);
        }

        // The appname parameter is added only for this one app_name_en value; other builds send
        // none.
        if (getString(R.string.app_name_en).equals("puzzletfboys")) {
            urlBuilder.append("&appname=").append(getString(R.string.app_name_en));
        }
        requestUrl = urlBuilder.toString();

        // The dialog may already be up, because OnRankButtonClickListener shows it before calling
        // here.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        JsonObjectRequest request = new JsonObjectRequest(requestUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = null;
                try {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.hide();
                    }
                    // Any result other than "ok" empties the list, so the empty view replaces rows
                    // from an earlier load.
                    if (!response.getString("result").equals("ok")) {

                        Toast.makeText(getApplicationContext(), "暂无数据，请等待排行榜更新...", Toast.LENGTH_SHORT).show();

                        mListItems.clear();
                        notifyDataSetChanged();
                    } else {
                        array = response.getJSONObject("data").getJSONArray("rank_data");
                        mListItems.clear();
                        for (int i = 0; i < array.length(); i++) {

                            final RankDataEntity tempEntity = RankDataEntity.toRankDataEntityObject(array
                                    .getJSONObject(i));
                            // A row that does not parse gives no entity and is left out.
                            if (tempEntity == null) {
                                continue;
                            }
                            // The row whose uuid equals this device's ID is this user. Its index
                            // is kept for scrolling, its name is replaced with the locally stored
                            // nickname, and the header shows its rank number.
                            if (tempEntity.getUuid().equals(MainApp.deviceID)) {

                                // Read before add, so size() is the index this entity is about to
                                // take.
                                myPositionInList = mListItems.size();

                                tempEntity.setUsername(Utility.getUserName());

                                // Posted to the handler, so the header changes run after this
                                // parse loop and the scroll below have finished.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        header.setNumber(String.valueOf(tempEntity.getRankNum()));
                                        header.setLabelNoVisiable(0);
                                    }
                                });
                            }
                            mListItems.add(tempEntity);
                        }
                        notifyDataSetChanged();

                        // 定位到我的位置为第4位
                        if (myPositionInList != -1 && !topShow) {
                            // If this device is in the list and the load did not come from the Top
                            // button, scroll three rows past its row so the rows after it show
                            // too. With 200 rows and the device at index 198, 198 + 3 is past the
                            // end, so the scroll goes to 198 itself. Otherwise a non-empty list
                            // scrolls back to the top.
                            if (myPositionInList + 3 >= mListItems.size()
                                    || mListItems.get(myPositionInList + 3) == null) {
                                listView.smoothScrollToPosition(myPositionInList);
                            } else {
                                listView.smoothScrollToPosition(myPositionInList + 3);
                            }
                        } else {
                            if (mListItems.size() != 0)
                                listView.smoothScrollToPosition(0);
                        }

                        // 在Footer显示与第一名的差值
                        // An empty top list has no first place to compare with.
                        if (topShow) {
                            // The first row holds the highest score. For example, 950 there and a
                            // local value of 800 give arg1 150, which the handler writes into the
                            // footer. topShow is cleared afterwards, so later loads skip this
                            // step.
                            if (!mListItems.isEmpty()) {
                                Message msg = Message.obtain();
                                msg.what = RankActivityHandler.TOP;
                                int maxScores = mListItems.get(0).getScore();
                                msg.arg1 = maxScores - MainApp.getInstance().getIntellValueManager().getValue();
                                mHandler.sendMessage(msg);
                            }

                            topShow = false;
                        }
                    }
                } catch (JSONException e) {
                    // A response that does not parse is handled like a non-ok result: a message
                    // and an empty list.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "暂无数据，请等待排行榜更新...", Toast.LENGTH_SHORT).show();
                    mListItems.clear();
                    notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list keeps its earlier rows; only the wait dialog closes
                // and a message is shown.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.hide();
                }
                Toast.makeText(MainApp.getInstance(), "数据获取失败,请检查网络配置!", Toast.LENGTH_SHORT).show();
            }
        });

        // Default Volley timeout and retry count.
        request.setRetryPolicy(new DefaultRetryPolicy());

        // Queued on the app-wide queue held by MainApp; Volley calls both listeners back on the
        // main thread.
        MainApp.getInstance().requestQueue.add(request);
    }

    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void initListView() {

        // Row clicks only change the tapped row's background drawable.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundResource(R.drawable.rank_list_item_background);

            }
        });

        // 添加Footer
        listView.addFooterView(footer);

        // 设置空白页面
        listView.setEmptyView(findViewById(R.id.empty_info));

        // The adapter gets the same list object that the load callbacks clear and refill.
        mAdapter = new RankListAdapter(RankActivity.this);
        mAdapter.setList(mListItems);
        listView.setAdapter(mAdapter);

        // The footer is added before setAdapter and removed right after, so the ListView wraps the
        // adapter in one that supports footers. Older platform versions reject addFooterView after
        // setAdapter, and RankActivityHandler adds this footer later.
        listView.removeFooterView(footer);
    }

    /**
     * Reads first_time, which is true when the preference is absent. A first open selects the Top
     * button, loads the top list and opens the nickname dialog. Later opens select the my-position
     * button, show the stored name, load the list around this device and upload the current score.
     * Only a confirmed nickname in popupInputDialog clears the flag.
     */
    private void checkFirstTimeOpen() {

        // 检查是否第一次打开
        SharedPreferences sPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
        boolean first = sPreferences.getBoolean("first_time", true);
        if (first) {
            // 打开顶部按钮
            header.setMyPositionBtnSelected(false);
            header.setTopBtnSelected(true);
            // 弹出输入用户名对话框
            loadRankListFromServer(RANGE, null, GET_RANK_TOP);
            popupInputDialog(null);
        } else {
            // 打开我自己的位置按钮
            header.setMyPositionBtnSelected(true);
            header.setTopBtnSelected(false);
            header.setName(Utility.getUserName());

            loadRankListFromServer(RANGE, Utility.getDeviceID(this), GET_RANK_ME);
            Utility.uploadRankData(MainApp.getInstance().getIntellValueManager().getValue());
        }

    }

    /**
     * Shows a non-cancelable dialog prefilled with the stored nickname. An empty name closes it
     * and opens a fresh one. A non-empty name shows a notice, saves the name, clears first_time,
     * refreshes the top list and POSTs uuid, score and user_name.
     */
    private void popupInputDialog(String name) {

        final EditText editText = new EditText(this);
        editText.setText(Utility.getUserName());
        nameDialog = new AlertDialog.Builder(this)
                .setTitle("请输入一个昵称")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String name = editText.getText().toString();
                        if (nameDialog != null && nameDialog.isShowing()) {

                            // Empty input hides this dialog, shows a message and opens a new
                            // dialog, so the prompt returns until a non-empty name is given.
                            if (name == null || name.isEmpty()) {
                                if (nameDialog != null && nameDialog.isShowing()) {
                                    nameDialog.hide();
                                }
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.hide();
                                }
                                Toast.makeText(RankActivity.this, "请输入一个昵称!", Toast.LENGTH_SHORT).show();
                                popupInputDialog(null);

                            } else {

                                final View view = LayoutInflater.from(RankActivity.this).inflate(
                                        R.layout.rank_alert_dialog_layout, null);
                                // A separate notice dialog with its own layout, closed by its
                                // ensure button. It appears before anything is saved or sent.
                                final Dialog dialogTemp = new Dialog(RankActivity.this, R.style.QuestionAlertDialog);

                                View button = view.findViewById(R.id.ensure_button);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogTemp.dismiss();
                                    }
                                });

                                dialogTemp.setContentView(view);
                                dialogTemp.show();

                                String uuid = Utility.getDeviceID(MainApp.getInstance());
                                int scores = MainApp.getInstance().getIntellValueManager().getValue();

                                // The body is built before anything is saved, so a JSON failure
                                // returns with the first_time flag and stored name unchanged.
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("uuid", uuid).put("score", scores).put("user_name", name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (nameDialog != null && nameDialog.isShowing()) {
                                        nameDialog.dismiss();
                                    }
                                    if (waitDialog != null && waitDialog.isShowing()) {
                                        waitDialog.hide();
                                    }
                                    return;
                                }

                                SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // commit writes synchronously, so the flag and name are stored
                                // before the requests below go out. After this, checkFirstTimeOpen
                                // takes the returning-user branch.
                                editor.putBoolean("first_time", false);
                                editor.putString("name", name);
                                editor.commit();

                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        header.setName(name);
                                    }
                                });
                                // 刷新排行榜
                                loadRankListFromServer(RANGE, null, GET_RANK_TOP);

                                Log.v("upload_rank_data", "name=" + name + "  score=" + scores + " uuid=" + uuid);
                                // The POST goes to API + "upload_user_info" with the JSON body.
                                // Both outcomes close the nickname and wait dialogs, and a failure
                                // also shows a network message.
                                String requestUrl = API + "upload_user_info";
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl,
                                        object,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                if (nameDialog != null && nameDialog.isShowing()) {
                                                    nameDialog.dismiss();
                                                }
                                                if (waitDialog != null && waitDialog.isShowing()) {
                                                    waitDialog.hide();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT)
                                                        .show();
                                                if (nameDialog != null && nameDialog.isShowing()) {
                                                    nameDialog.dismiss();
                                                }
                                                if (waitDialog != null && waitDialog.isShowing()) {
                                                    waitDialog.hide();
                                                }
                                            }
                                        });
                                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy());
                                MainApp.getInstance().requestQueue.add(jsonObjectRequest);
                            }
                        }
                    }
                }).show();

        // Applied after show(), whose returned dialog is held in nameDialog. Back presses no
        // longer close the nickname prompt.
        nameDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes dialogs that are still showing so they do not outlive the activity's window.
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Updates the footer on the main thread. TOP removes the footer, then re-adds it with msg.arg1
     * as the gap when no footer is attached and the device is connected. MY only removes it. A Top
     * click first sends TOP with arg1 0, so the footer reads 0 until the load posts the real gap.
     */
    class RankActivityHandler extends Handler {
        public static final int TOP = 1;
        public static final int MY = 2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TOP:
                int diff = msg.arg1;

                // 移除Footer
                listView.removeFooterView(footer);
                // 添加使Footer永远显示
                if ((listView.getFooterViewsCount() == 0) && Utility.isConnect(RankActivity.this)) {
                    footer.setScores(String.valueOf(diff));
                    // Added as not selectable, so tapping the footer does nothing. The footer
                    // count check keeps a single copy attached.
                    listView.addFooterView(footer, null, false);
                }
                break;
            case MY:
                listView.removeFooterView(footer);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Dispatches on the tag set in onCreate: 1 loads the top list with topShow set, and 2 loads
     * the list around this device's ID. Each branch updates the footer through the handler and
     * flips the two button selections; the wait dialog is shown before either.
     */
    class OnRankButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            waitDialog.show();

            switch ((Integer) v.getTag()) {
            case 1:
                // Read by the next successful load, which then skips scrolling to this device's
                // row, posts the gap to first place and clears the flag.
                topShow = true;

                // 重置Footer
                mHandler.sendEmptyMessage(RankActivityHandler.TOP);

                header.setTopBtnSelected(true);
                header.setMyPositionBtnSelected(false);
                loadRankListFromServer(RANGE, null, GET_RANK_TOP);
                break;
            case 2:
                mHandler.sendEmptyMessage(RankActivityHandler.MY);
                header.setTopBtnSelected(false);
                header.setMyPositionBtnSelected(true);
                loadRankListFromServer(RANGE, Utility.getDeviceID(getApplicationContext()), GET_RANK_ME);

                break;

            default:
                break;
            }

        }
    }

}
