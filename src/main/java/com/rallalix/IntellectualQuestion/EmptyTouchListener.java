/*
 * Despite its name it is a click listener, and its handler does nothing with the click.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class EmptyTouchListener  implements View.OnClickListener{

	final MainActivity activity;
	
	EmptyTouchListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
