package com.rallalix.IntellectualQuestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * and then each launcher of the manifest (the home screen first) with the screens it opens over
 * itself, lets the loads finish, prints what the screens show and writes a PNG of each to
 * target/start/; then opens the host examples of the SDKs that have their own entrance the same
 * way. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		StubServer.start();
		System.out.println("application: " + app.getClass().getName());
		Set<String> launchers = new HashSet<String>();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo launcher : app.getPackageManager().queryIntentActivities(main, 0)) {
			launchers.add(launcher.activityInfo.name);
		}
		List<String> entrances = new ArrayList<String>(); // in the manifest's order: the home screen first
		for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			if (launchers.contains(activity.name)) {
				entrances.add(activity.name);
			}
		}
		System.out.println("launchers: " + entrances);
		entrances.add("examples.EllabexHostActivity");
		entrances.add("examples.AdWebHostActivity");
		for (String name : entrances) {
			open(name, new Intent(main).setClassName(app, name));
			if (name.equals(entrances.get(0))) {
				System.out.println("questions in the database: " + new QuestionService(app).loadQuestionEntities().size());
				for (QuestionEntity q : MainApp.getInstance().questionManager.getAllQuestions()) {
					System.out.println("  " + q.getId() + " " + q.getContent());
				}
			}
		}
	}

	/** Opens an entrance, runs the screens it opens over itself until they finish, then shows it. */
	private void open(String name, Intent intent) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			Activity over = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			show(over.getWindow().getDecorView(), over.getClass().getSimpleName());
			for (int i = 0; i < 300 && !over.isFinishing(); i++) {
				idle(50);
			}
			System.out.println(over.getClass().getSimpleName() + (over.isFinishing() ? " finished" : " still open"));
		}
		idle(1500);
		show(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != before && dialog.isShowing()) {
			show(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
			dialog.dismiss();
		}
	}

	private static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Prints the texts a view shows and writes its picture to target/start/NAME.png. */
	private static void show(View root, String name) throws Exception {
		System.out.println("== " + name + " shows:");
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
		if (view instanceof WebView) {
			System.out.println("  web page (not drawn under Robolectric): " + ((WebView) view).getUrl());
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
