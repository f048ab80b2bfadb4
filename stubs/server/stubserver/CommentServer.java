package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the comment server (PuzzleComment, ViewComment and Comment's URLs, on
 * comments.example and api.example). It keeps the posted comments of each puzzle in memory:
 * - POST .../PubComment?appname&os&version&puzzleid=P with {username, usersocial, userhead, content}
 *   adds a comment to puzzle P (ids count up over all puzzles); {"result":"ok"}.
 * - GET .../GetComment?appname&os&version&puzzleid=P&startid=S: a page of PAGE comments of P, newest
 *   first; startid 0 starts at the newest, any other startid at the comment just older than it.
 *   {"result":"ok","hasmore":true|false,"clist":[{id,pubtime,pubuser,status,content,userhead}]};
 *   a puzzle with no comments answers an empty clist.
 */
public class CommentServer implements HttpHandler {

	public static final int PAGE = 10;

	/** Comments by puzzle id, oldest first. */
	private final Map<String, List<JSONObject>> byPuzzle = new HashMap<String, List<JSONObject>>();
	private int lastId;
	/** "puzzleid:startid" of every page asked, in order, for the tests to read. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(ex);
		String puzzle = q.get("puzzleid");
		try {
			synchronized (byPuzzle) {
				List<JSONObject> list = byPuzzle.get(puzzle);
				if (list == null) {
					list = new ArrayList<JSONObject>();
				}
				if (puzzle == null) {
					StubServer.reply(ex, 400, "text/plain", "no puzzleid");
				} else if (path.endsWith("/PubComment")) {
					JSONObject in = new JSONObject(new String(StubServer.body(ex), StandardCharsets.UTF_8));
					JSONObject c = new JSONObject();
					c.put("id", ++lastId);
					c.put("pubtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					c.put("pubuser", in.getString("username"));
					c.put("status", 0); // not audited
					c.put("content", in.getString("content"));
					c.put("userhead", in.optString("userhead"));
					c.put("usersocial", in.optString("usersocial"));
					list.add(c);
					byPuzzle.put(puzzle, list);
					StubServer.reply(ex, 200, "application/json", "{\"result\":\"ok\"}");
				} else if (path.endsWith("/GetComment")) {
					int start = Integer.parseInt(q.get("startid"));
					asked.add(puzzle + ":" + start);
					int i = list.size() - 1;
					while (start != 0 && i >= 0 && list.get(i).getInt("id") >= start) {
						i--;
					}
					JSONArray page = new JSONArray();
					for (; i >= 0 && page.length() < PAGE; i--) {
						page.put(list.get(i));
					}
					JSONObject out = new JSONObject();
					out.put("result", "ok");
					out.put("hasmore", i >= 0);
					out.put("clist", page);
					StubServer.reply(ex, 200, "application/json; charset=utf-8", out.toString());
				} else {
					StubServer.reply(ex, 404, "text/plain", "no such call");
				}
			}
		} catch (JSONException | NumberFormatException e) {
			StubServer.reply(ex, 400, "text/plain", String.valueOf(e));
		}
	}

	/** The comments kept for a puzzle, oldest first. */
	public List<JSONObject> comments(int puzzleId) {
		synchronized (byPuzzle) {
			List<JSONObject> list = byPuzzle.get(String.valueOf(puzzleId));
			return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
		}
	}
}
