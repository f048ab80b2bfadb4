package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's question server (R.string.base_url). GET ...&udid&lastquestionid&class
 * answers the next page of the class's puzzles after lastquestionid (-1: from the start), from
 * stubs/data/app/questions.xml, as the <puzzle> list the app parses; <dataend>1</dataend> when
 * there are no more. /img/NAME serves the pictures of stubs/data/app/img.
 */
public class QuestionServer implements HttpHandler {

	public static final int PAGE_SIZE = 5;
	private static final Pattern PUZZLE = Pattern.compile("<puzzle>.*?</puzzle>", Pattern.DOTALL);

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			byte[] png = Files.readAllBytes(Paths.get("stubs/data/app/img", path.substring(5).replaceAll("[/\\\\]", "")));
			StubServer.reply(ex, 200, "image/png", png);
			return;
		}
		Map<String, String> q = StubServer.query(ex);
		List<String> puzzles = puzzles(q.get("class"));
		int from = 0;
		int last = Integer.parseInt(q.containsKey("lastquestionid") ? q.get("lastquestionid") : "-1");
		for (int i = 0; i < puzzles.size() && last != -1; i++) {
			if (field(puzzles.get(i), "id").equals(String.valueOf(last))) {
				from = i + 1;
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<puzzles>\n");
		if (from >= puzzles.size() || (last != -1 && from == 0)) {
			xml.append("<dataend>1</dataend>\n");
		} else {
			for (String p : puzzles.subList(from, Math.min(from + PAGE_SIZE, puzzles.size()))) {
				xml.append(p).append('\n');
			}
		}
		StubServer.reply(ex, 200, "text/xml; charset=utf-8", xml.append("</puzzles>\n").toString());
	}

	/** The puzzles of a class, in file order. */
	static List<String> puzzles(String classId) throws IOException {
		String data = new String(Files.readAllBytes(Paths.get("stubs/data/app/questions.xml")), StandardCharsets.UTF_8);
		List<String> list = new ArrayList<String>();
		Matcher m = PUZZLE.matcher(data);
		while (m.find()) {
			if ("all".equals(classId) || Arrays.asList(field(m.group(), "class").split("\\s+")).contains(classId)) {
				list.add(m.group());
			}
		}
		return list;
	}

	static String field(String puzzle, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(puzzle);
		return m.find() ? m.group(1) : "";
	}
}
