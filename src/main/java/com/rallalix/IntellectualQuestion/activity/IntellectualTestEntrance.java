/*
 * Shows the intellectual test's entry screen and routes the user on from it. onCreate loads the
 * layout, finds the text views and start button, underlines the "not test" text and attaches two
 * click listeners held in fields. The start button opens IntellectualTestActivity and finishes
 * this screen. Tapping the underlined text opens SelectActivity and keeps this screen on the back
 * stack.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;

public class IntellectualTestEntrance extends Activity {
	private static final String TAG = "test Intellectual WelcomeActivity";
	private TextView instructiontext_first,nottest_text,testIntellwelcome; 
	private Button starttestIntebutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i("on createtest Intellectual WelcomeActivity", "test intellectual welcome");
		setContentView(R.layout.intellectual_test_entrance);
		// createFromAsset throws if fonts/mini.ttf is absent from the assets, which would make
		// onCreate fail.
		Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/mini.ttf");
		instructiontext_first = (TextView)findViewById(R.id.instructiontext_first);
		nottest_text = (TextView)findViewById(R.id.nottest_text);
		testIntellwelcome = (TextView)findViewById(R.id.testIntellwelcome);
		starttestIntebutton = (Button)findViewById(R.id.starttestIntebutton);
		//change styles of text views
		nottest_text.setPaintFlags(nottest_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
        // The listener fields are set by instance initializers, which run before onCreate, so they
        // are non-null here.
        findViewById(R.id.starttestIntebutton).setOnClickListener(startIntellectualTest);
        findViewById(R.id.nottest_text).setOnClickListener(notTestIntellectualTest);
	}
	

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
	}

    View.OnClickListener startIntellectualTest = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
	        Intent t_intent = new Intent(IntellectualTestEntrance.this,IntellectualTestActivity.class);
            startActivity(t_intent);  
            // finish() drops the entry screen, so Back from the test does not return to it.
            finish();
		}
    };
    View.OnClickListener notTestIntellectualTest = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			Intent l_Intent = new Intent(IntellectualTestEntrance.this,SelectActivity.class);
	        // With no finish() here, Back from SelectActivity comes back to this screen.
	        startActivity(l_Intent);
		}
    };
}
