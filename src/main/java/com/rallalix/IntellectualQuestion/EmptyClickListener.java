/*
 * Click listener whose handler does nothing, so clicks on the view it is set on have no effect.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final MainActivity activity;
	EmptyClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	}
	
	
}
