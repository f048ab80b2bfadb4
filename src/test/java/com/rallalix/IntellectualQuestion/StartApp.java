package com.rallalix.IntellectualQuestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.activity.WelcomeActivity;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start (README "Start"): starts the stand-in servers, then the app as Android does, MainApp
 * and then the launcher of the manifest with the screens it opens, lets the loads finish, prints
 * what the screens show and writes a PNG of each to target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String launcher = launch.getComponent().getClassName();
		System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher);
		Activity home = null;
		try {
			home = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		} catch (ClassNotFoundException e) {
			// the launcher's onResume opens the splash overlay through AppOnForeground: open it
			System.out.println("the launcher " + launcher + " is not in the build yet; opening the splash overlay it opens");
			app.startActivity(new Intent(app, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			Activity overlay = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			show(overlay.getWindow().getDecorView(), "splash", overlay.getClass().getSimpleName());
			for (int i = 0; i < 300 && !overlay.isFinishing(); i++) {
				idle(50);
			}
			System.out.println(overlay.getClass().getSimpleName() + (overlay.isFinishing() ? " finished" : " still open"));
		}
		System.out.println("questions in the database: " + new QuestionService(app).loadQuestionEntities().size());
		for (QuestionEntity q : MainApp.getInstance().questionManager.getAllQuestions()) {
			System.out.println("  " + q.getId() + " " + q.getContent());
		}
		if (home != null) {
			idle(1500);
			show(home.getWindow().getDecorView(), "home", launcher);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(dialog.getWindow().getDecorView(), "dialog", "dialog over the home screen");
			}
		}
	}

	private static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Prints the texts a view shows and writes its picture to target/start/NAME.png. */
	private static void show(View root, String name, String title) throws Exception {
		System.out.println("== " + title + " shows:");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + file.getPath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
