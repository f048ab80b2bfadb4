package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.comment.Comment;
import com.rallalix.IntellectualQuestion.comment.HttpManager;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CommentServer;
import stubserver.StubServer;

/** A question's comments: read them page by page, write one, log in to forward it. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private CommentServer server;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		server = StubServer.handler(CommentServer.class);
		QuestionManager.getInstance().init(context, new QuestionManager.QuestionInitListener() {
			public void onInitFinished() {
			}

			public void onInitFailed() {
			}
		});
	}

	/** Each test its own question of the first page, as the comments of a puzzle stay on the server. */
	private QuestionEntity question(int index) {
		return QuestionManager.getInstance().getAllQuestions().get(index);
	}

	/** The comment screen of a question, opened with the extras of MainActivity.incomment(). */
	private PuzzleComment comments(QuestionEntity q) {
		Intent in = new Intent(context, PuzzleComment.class).putExtra("puzzleid", q.getId())
				.putExtra("puzzleDiffculty", q.getDiffculty()).putExtra("puzzleType", q.getType())
				.putExtra("puzzlecommentcount", q.getCommentCount());
		return Robolectric.buildActivity(PuzzleComment.class, in).setup().get();
	}

	private static List<Comment> rows(PuzzleComment screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.comment_list);
		AppTests.until(() -> list.getAdapter() != null && screen.findViewById(R.id.write_comment).isEnabled());
		List<Comment> rows = new ArrayList<Comment>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) != null) {
				rows.add((Comment) a.getItem(i));
			}
		}
		return rows;
	}

	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPostedCommentComesBackInTheList() throws Exception {
		PuzzleComment screen = comments(question(0));
		assertEquals(0, rows(screen).size()); // none yet: the placeholder row
		assertEquals(1, ((ListView) screen.findViewById(R.id.comment_list)).getAdapter().getCount());

		click(screen.findViewById(R.id.write_comment_layout));
		Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
		ViewComment editor = Robolectric.buildActivity(ViewComment.class, write).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.edit_comment_content);
		TextView counter = (TextView) editor.findViewById(R.id.counter);
		char[] tooLong = new char[150];
		Arrays.fill(tooLong, 'x');
		text.setText(new String(tooLong));
		assertEquals(ViewComment.MAX_CHARACTERS_AMOUNT, text.length());
		assertEquals("还可输入0个字", counter.getText().toString());
		text.setText("第一条评论");
		assertEquals("还可输入135个字", counter.getText().toString());
		click(editor.findViewById(R.id.commit_comment_text));
		AppTests.until(editor::isFinishing);
		assertEquals(PuzzleComment.RESULT_DIFINE, shadowOf(editor).getResultCode());

		shadowOf(screen).receiveResult(write, PuzzleComment.RESULT_DIFINE, null);
		List<Comment> rows = rows(screen);
		assertEquals(1, rows.size());
		assertEquals("第一条评论", rows.get(0).getPuzzleContent());
		assertTrue(rows.get(0).getPubUser().startsWith("游客"));
	}

	@Test
	public void pagingAsksForTheNextStartIdAndStopsWhenThereIsNoMore() throws Exception {
		QuestionEntity q = question(1);
		for (int i = 1; i <= 25; i++) {
			assertTrue(new HttpManager().postComment("http://comments.example/Puzzle/PubComment?puzzleid="
					+ q.getId(), "u" + i, "c" + i, "", ""));
		}
		PuzzleComment screen = comments(q);
		ListView list = (ListView) screen.findViewById(R.id.comment_list);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		List<String> asked = new ArrayList<String>();
		for (int shown : new int[] {10, 20, 25}) {
			AppTests.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == shown);
			list.setSelection(shown - 1); // scrolled to the end
			shadowOf(Looper.getMainLooper()).idle();
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Comment> rows = rows(screen);
		assertEquals("c25", rows.get(0).getPuzzleContent()); // newest first, none twice
		assertEquals("c1", rows.get(24).getPuzzleContent());
		List<JSONObject> kept = server.comments(q.getId());
		for (String s : server.asked) {
			if (s.startsWith(q.getId() + ":")) {
				asked.add(s.substring(s.indexOf(':') + 1));
			}
		}
		// the first page, then after the 10th and the 20th newest; none once hasmore is false
		assertEquals(Arrays.asList("0", kept.get(15).getString("id"), kept.get(5).getString("id")), asked);
	}

	@Test
	public void loginRefusedLeavesTheUserAnonymous() throws Exception {
		QuestionEntity q = question(2);
		Intent in = new Intent(context, ShareLoginView.class).putExtra("puzzleid", q.getId())
				.putExtra("puzzletext", q.getContent()).putExtra("user_name", "not_comment");
		ShareLoginView login = Robolectric.buildActivity(ShareLoginView.class, in).setup().get();
		click(login.findViewById(R.id.login_qzone));
		click(login.findViewById(R.id.login_tencent));
		assertFalse(login.isFinishing()); // no client app: the login errs, the screen stays
		assertNull(shadowOf(login).getNextStartedActivity());

		// the comment screen's forward switch asks for the same login, and stays off
		ViewComment editor = Robolectric.buildActivity(ViewComment.class, in).setup().get();
		ImageView qzone = (ImageView) editor.findViewById(R.id.forwarding_bar_qq_zone);
		click(qzone);
		assertEquals(R.drawable.qzone, shadowOf(qzone.getDrawable()).getCreatedFromResId());
		((EditText) editor.findViewById(R.id.edit_comment_content)).setText("匿名评论");
		click(editor.findViewById(R.id.commit_comment_text));
		AppTests.until(editor::isFinishing);
		JSONObject posted = server.comments(q.getId()).get(0);
		assertTrue(posted.getString("pubuser").startsWith("游客"));
		assertEquals("", posted.getString("usersocial"));
	}

	@Test
	public void aServerThatDoesNotAnswerLeavesBothScreensUsable() throws Exception {
		AppTests.withServersDown(() -> {
			PuzzleComment screen = comments(question(3));
			AppTests.until(() -> screen.findViewById(R.id.write_comment).isEnabled());
			assertNull(((ListView) screen.findViewById(R.id.comment_list)).getAdapter());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.wait_joke_comment).getVisibility());

			click(screen.findViewById(R.id.write_comment_layout));
			Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
			ViewComment editor = Robolectric.buildActivity(ViewComment.class, write).setup().get();
			((EditText) editor.findViewById(R.id.edit_comment_content)).setText("发不出去");
			click(editor.findViewById(R.id.commit_comment_text));
			View wait = editor.findViewById(R.id.wait_comment);
			AppTests.until(() -> wait.getVisibility() == View.INVISIBLE);
			assertFalse(editor.isFinishing()); // the text stays to send again
		});
		assertTrue(server.comments(question(3).getId()).isEmpty());
	}
}
