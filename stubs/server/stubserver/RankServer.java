package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the rank service (RankActivity.API on api.puzzle.example, and the upload of
 * Utility.uploadRankData on rank-service.example). It keeps the uploaded users with their scores and
 * nicknames and answers the lists from them, ranked by score (ties in upload order):
 * - POST .../upload_user_info {uuid, score, user_name} adds or updates a user; {"result":"ok"}.
 * - GET .../get_rank_top?range=N: the first N users.
 * - GET .../get_rank?range=N&uuid=U: N users around U's place ("no_user" while U has not uploaded).
 * Lists are {"result":"ok","data":{"rank_data":[{score,user_name,rank,trend,uuid}]}}; trend is the
 * places a user rose (or fell, below 0) since the previous list that ranked them.
 */
public class RankServer implements HttpHandler {

	public static class User {
		public String uuid;
		public String name;
		public int score;
		int lastRank;
	}

	/** Uploaded users by uuid, in upload order. */
	public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(ex);
		try {
			synchronized (users) {
				if (path.endsWith("/upload_user_info")) {
					JSONObject in = new JSONObject(new String(StubServer.body(ex), StandardCharsets.UTF_8));
					String uuid = in.getString("uuid");
					User u = users.get(uuid);
					if (u == null) {
						u = new User();
						u.uuid = uuid;
						users.put(uuid, u);
					}
					u.score = in.getInt("score");
					u.name = in.optString("user_name", u.name);
					StubServer.reply(ex, 200, "application/json", "{\"result\":\"ok\"}");
				} else if (path.endsWith("/get_rank_top") || path.endsWith("/get_rank")) {
					answerList(ex, path.endsWith("/get_rank") ? q.get("uuid") : null, Integer.parseInt(q.get("range")));
				} else {
					StubServer.reply(ex, 404, "text/plain", "no such call");
				}
			}
		} catch (JSONException | NumberFormatException e) {
			StubServer.reply(ex, 400, "text/plain", String.valueOf(e));
		}
	}

	private void answerList(HttpExchange ex, String uuid, int range) throws IOException, JSONException {
		List<User> ranked = new ArrayList<User>(users.values());
		ranked.sort(new Comparator<User>() {
			public int compare(User a, User b) {
				return Integer.compare(b.score, a.score);
			}
		});
		int from = 0;
		if (uuid != null) {
			User me = users.get(uuid);
			if (me == null) {
				StubServer.reply(ex, 200, "application/json", "{\"result\":\"no_user\"}");
				return;
			}
			from = Math.max(0, Math.min(ranked.indexOf(me) - range / 2, ranked.size() - range));
		}
		JSONArray rows = new JSONArray();
		for (int i = from; i < Math.min(ranked.size(), from + range); i++) {
			User u = ranked.get(i);
			int rank = i + 1;
			rows.put(new JSONObject().put("score", u.score).put("user_name", u.name).put("rank", rank)
					.put("trend", u.lastRank == 0 ? 0 : u.lastRank - rank).put("uuid", u.uuid));
			u.lastRank = rank;
		}
		JSONObject out = new JSONObject().put("result", "ok").put("data", new JSONObject().put("rank_data", rows));
		StubServer.reply(ex, 200, "application/json; charset=utf-8", out.toString());
	}
}
