package com.rallalix.IntellectualQuestion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallalix.IntellectualQuestion.value.IntellValueManager;
import com.rallalix.IntellectualQuestion.value.NativeValueManager;
import com.rallalix.IntellectualQuestion.value.ValueManagerFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the app's tests share: a fresh process state with the stand-in servers up, and waiting. */
public final class AppTests {

	/** Starts the stand-ins and drops the process-wide stores a previous test's app left. */
	public static void fresh() throws Exception {
		StubServer.start();
		for (Field f : new Field[] {QuestionManager.class.getDeclaredField("instance"),
				ValueManagerFactory.class.getDeclaredField("valueManager")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
		MainApp.getInstance().questionManager = QuestionManager.getInstance();
	}

	/**
	 * Makes the local store the app's points store, as the factory picks it when no offer wall is
	 * in the build: it is the one that uploads each points change to the rank service.
	 */
	public static IntellValueManager nativePoints() throws Exception {
		Field f = ValueManagerFactory.class.getDeclaredField("valueManager");
		f.setAccessible(true);
		IntellValueManager points = new NativeValueManager(MainApp.getInstance());
		points.init(MainApp.getInstance());
		f.set(null, points);
		return points;
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Runs the action with every HTTP connection refused, as when the servers are down. */
	public static void withServersDown(ThrowingRunnable action) throws Exception {
		ProxySelector saved = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// a port nothing listens on; a SOCKS proxy, which plain sockets (the Apache client's) take too
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			action.run();
		} finally {
			ProxySelector.setDefault(saved);
		}
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
