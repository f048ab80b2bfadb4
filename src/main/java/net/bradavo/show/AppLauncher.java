/*
 * Starts another installed app by its package name through the package manager's launch intent.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.Intent;

import net.bradavo.show.core.Logger2;

public class AppLauncher {
    Context context;

    public AppLauncher(Context context) {
        this.context = context;
    }

    public void launchApp(String packageName) {
        // Any failure to resolve or start the app is printed and swallowed, so callers get no
        // error.
        try {
            Logger2.verbose("offer",packageName);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
