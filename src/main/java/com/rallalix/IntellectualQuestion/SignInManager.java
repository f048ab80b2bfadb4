package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.util.Xml;

import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fetches and parses the sign-in reply. It is built with a Context; SignInTask adds the reward to
 * the app's points.
 */
public class SignInManager {
    public static final String SIGN_IN_TAG_KEY = "sign_in_tag";
    public static final String LOG_TAG = "SignInManager";

    Context context;

    /** The sign-in reply under the name the screens use. */
    public static class SignInEntity extends com.rallalix.IntellectualQuestion.SignInEntity {
    }

    /** Told on the UI thread, with the reply when the reward was given, else null. */
    public interface SignInCallback {
        void onSignInFinished(SignInEntity signInEntity);
    }

    public SignInManager(Context mContext) {
        context = mContext;
    }

    /**
     * 返回一个SignInEntity，或者返回null
     * 
     * @param signInStream
     */
    final SignInEntity parseSignIn(InputStream signInStream) {
        // Stays null unless the parse reaches the end of the document without error.
        SignInEntity signInEntity = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(signInStream, "UTF-8");
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // getEventType() starts at START_DOCUMENT, so the entity exists before any tag
                    // is read.
                    signInEntity = new SignInEntity();
                    ZLog.i(LOG_TAG, "START_DOCUMENT");
                    break;
                case XmlPullParser.START_TAG:
                    // Tags not listed are skipped; a missing numeric tag leaves 0 and a missing
                    // text tag leaves null.
                    if (pullParser.getName().equals("title")) {
                        signInEntity.setTitle(pullParser.nextText());
                    } else if (pullParser.getName().equals("totalscore")) {
                        String scoreText = pullParser.nextText();
                        // Numbers are trimmed, then parsed; a non-numeric value throws and the
                        // whole result becomes null.
                        signInEntity.setTotalScore(Integer.parseInt(scoreText.trim()));
                    } else if (pullParser.getName().equals("reward")) {
                        String rewardText = pullParser.nextText();
                        signInEntity.setReward(Integer.parseInt(rewardText.trim()));
                    } else if (pullParser.getName().equals("timestamp")) {
                        signInEntity.setTimestamp(pullParser.nextText());
                    } else if (pullParser.getName().equals("checkinResult")) {
                        String resultText = pullParser.nextText();
                        signInEntity.setCheckinResult(Integer.parseInt(resultText.trim()));
                    }

                    break;
                default:
                    break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            // Any parse or I/O error discards the partly filled entity.
            ZLog.i(LOG_TAG, "some errors in parser");
            signInEntity = null;
        }
        return signInEntity;
    }

    /**
     * Runs SignInTask and blocks the calling thread until it finishes; returns null on failure or
     * interruption.
     */
    public SignInEntity signIn() {
        SignInEntity signInEntity = null;

        SignInTask signInTask = new SignInTask(this);
        try {
            signInEntity = signInTask.execute().get();
        } catch (Exception e) {
        }

        return signInEntity;
    }

    /**
     * Runs SignInTask in the background and hands its result to the callback on the UI thread.
     */
    public void signIn(SignInCallback callback) {
        new SignInTask(this, callback).execute();
    }
}
