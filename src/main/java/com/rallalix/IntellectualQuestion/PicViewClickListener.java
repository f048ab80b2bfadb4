/*
 * Opens FullscreenPicview with the current question's image URL on click; unlike the other launch
 * listeners it leaves restartState unchanged.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

class PicViewClickListener  implements View.OnClickListener{

	final MainActivity activity;
	
	PicViewClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent it = new Intent(activity, FullscreenPicview.class);
		// open picView activity;
		it.putExtra("url", activity.question.getImageUrl());
		activity.startActivity(it);
		
	}

}
