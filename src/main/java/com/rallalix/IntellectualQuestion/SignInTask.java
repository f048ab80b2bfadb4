/*
 * Background job that signs the user in. It reads the last saved timestamp and builds a check URL
 * from it and the current intelligence value. It parses the reply through SignInManager, adds the
 * reward to MainApp's intelligence value and saves the reply's timestamp for the next request. The
 * result, or null on refusal or any failure, goes on the UI thread to the callback when one was
 * given. SignInManager runs it either blocking on get or with a callback.
 */
package com.rallalix.IntellectualQuestion;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rallalix.IntellectualQuestion.utility.ZLog;
import com.rallalix.IntellectualQuestion.SignInManager.SignInEntity;
import com.rallalix.IntellectualQuestion.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class SignInTask extends AsyncTask<String, Void, SignInEntity> {
    /**
     * Without a callback onPostExecute does nothing, and the caller must take the result from get.
     */
    SignInTask(SignInManager owner) {
        super();
        this.owner = owner;
        this.callback = null;
    }

    SignInTask(SignInManager owner, SignInManager.SignInCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    final SignInManager owner;
    final SignInManager.SignInCallback callback;

    @Override
    protected void onPostExecute(SignInEntity signInEntity) {
        // A null callback is skipped, so the blocking signIn path works without one.
        if (callback != null) {
            callback.onSignInFinished(signInEntity);
        }
    }

    @Override
    protected SignInEntity doInBackground(String... params) {
        InputStream signInStream = null;
        SignInEntity signInEntity = null;

        // Preferences are named after the app_name string, and mode 0 keeps them private to the
        // app.
        SharedPreferences settings = this.owner.context.getSharedPreferences(
                owner.context.getResources().getString(
                        R.string.app_name), 0);
        SharedPreferences.Editor editor = settings.edit();
        // Before any sign-in is stored, the default "0" is sent as the timestamp.
        String timestampString = settings.getString(SignInManager.SIGN_IN_TAG_KEY, "0");

        try {
            String urlString = Utility.genereateCheckUrl(owner.context, timestampString,
                    MainApp
                    .getInstance().getIntellValueManager().getValue());
            URL url = new URL(urlString);

            URLConnection connection = url.openConnection();
            signInStream = connection.getInputStream();
            signInEntity = owner.parseSignIn(signInStream);
            // If parseSignIn returned null, this line throws, and the catch below turns that into
            // a null result.
            ZLog.i(SignInManager.LOG_TAG, signInEntity.toString());

            // Result 0 means the sign-in was refused, so null is returned and the saved timestamp
            // stays unchanged.
            if (signInEntity.getCheckinResult() == 0) {
                signInEntity = null;
            } else {
                // A nonzero totalScore is accepted only when it equals the local intelligence;
                // then only the reward is added, e.g. 50 with reward 5 adds 5.
                if (signInEntity.getTotalScore() != 0) {
                    if (MainApp.getInstance().getIntellValueManager().getValue() == signInEntity
                            .getTotalScore()) {
                        MainApp
                        .getInstance().getIntellValueManager().addValue(
                                signInEntity.getReward());
                    } else {
                        ZLog.i(SignInManager.LOG_TAG, "签到发生错误.1");
                    }
                } else {
                    MainApp
                    .getInstance().getIntellValueManager().addValue(signInEntity.getReward());
                }
                // The timestamp is saved after any nonzero result, even when a total mismatch kept
                // the reward from being added.
                editor.putString(SignInManager.SIGN_IN_TAG_KEY, signInEntity.getTimestamp());
                // commit writes synchronously, and this runs on the task's background thread.
                editor.commit(); // reserved for next signIn
            }
        } catch (Exception e) {
            // Errors from building the URL, connecting or parsing all end here with a null result.
            e.printStackTrace();
            signInEntity = null;
            ZLog.i(SignInManager.LOG_TAG, "签到失败");
        } finally {
            // The stream is closed whether or not parsing succeeded, and any error from closing it
            // is ignored.
            try {
                if (signInStream != null) {
                    signInStream.close();
                }
            } catch (IOException e2) {

            }
        }

        return signInEntity;
    }
}
