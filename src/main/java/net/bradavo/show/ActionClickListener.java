/*
 * Handles a tap on the detail screen's action button by branching on the offer's status. Status 0
 * or 2 closes the screen with result 1. Status 3 starts MonitorService and installs a cached APK
 * from external storage. Status 4 or 5 launches the app and moves its recorded action one step
 * forward. The listener reads and writes the detail activity's shared app record, task manager and
 * shouldFinish flag.
 */
package net.bradavo.show;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

class ActionClickListener
  implements View.OnClickListener
{
  final MainLoadCavasDetailActivity activity;

  ActionClickListener(MainLoadCavasDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Any status other than 0, 2, 3, 4 or 5 falls through every branch, so the tap does nothing.
    if ((this.activity.app.status == 0) || (this.activity.app.status == 2)) {
      this.activity.activity.setResult(1);
      this.activity.activity.finish();
    } else if (this.activity.app.status == 3) {
      // The monitor service starts before storage is checked, so it still runs when the install
      // below returns early because external storage is not mounted.
      Intent intent2 = new Intent(this.activity.activity, MonitorService.class);
      intent2.putExtra("package_name", this.activity.app.packageName);
      intent2.putExtra("package_time", System.currentTimeMillis());
      intent2.putExtra("apps", this.activity.app);
      this.activity.startService(intent2);

      File file = null;
      String sdState = Environment.getExternalStorageState();
      if (sdState.equals("mounted")) {
        File location = this.activity.activity.getExternalFilesDir(null);
        file = location;
      }
      if (file == null)
        return;
      // The cache path is the app-specific external files directory, then the cache folders, then
      // the host app's package name. The APK inside is named after the offer's package, so
      // "com.example.game" gives ".../com.example.game.apk".
      String abslutePath = file.getAbsolutePath() + "/" + "Mogo/Offer/Cache/" + "/" + this.activity.activity.getApplicationContext().getPackageName() + "/";
      File dir = new File(abslutePath);
      if ((dir != null) && (!(dir.exists())))
        dir.mkdirs();
      File apkPackage = new File(abslutePath + this.activity.app.packageName + ".apk");
      ApkInstaller apkInstaller = new ApkInstaller(activity.activity);
      apkInstaller.install(apkPackage);
      
    } else if ((this.activity.app.status == 4) || (this.activity.app.status == 5)) {
        // The flag is set before the launch so the activity can see it when it is paused by the
        // launched app.
        this.activity.shouldFinish = true;
        AppLauncher appLauncher = new AppLauncher(activity.activity);
        appLauncher.launchApp(this.activity.app.packageName);
        AppRecordDao appRecordDao = new AppRecordDao(activity.activity);
        // The action is re-read from the record store and moved one step: 3 becomes 4 and 2
        // becomes 3. Each step is saved, reported to the task manager and scored. Any other value
        // only launches the app.
        this.activity.app.action = appRecordDao.getCurrentAction(this.activity.app.packageName);

        if (this.activity.app.action == 3) {
          this.activity.app.action = 4;
          appRecordDao.updateCurrentAction(this.activity.app.packageName, 4);
          this.activity.taskManager.handleOfferAt(this.activity.app, 4);
          ScoreManager scoreManager = new ScoreManager(activity.activity);
          scoreManager.awardOffer(this.activity.app, 4);
        } else if (this.activity.app.action == 2) {
          this.activity.app.action = 3;
          appRecordDao.updateCurrentAction(this.activity.app.packageName, 3);
          this.activity.taskManager.handleOfferAt(this.activity.app, 3);
          ScoreManager scoreManager = new ScoreManager(activity.activity);
          scoreManager.awardOffer(this.activity.app, 3);
        }
      }
  }

}
