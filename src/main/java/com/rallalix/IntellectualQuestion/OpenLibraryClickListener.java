/*
 * Opens the point wall's offer wall screen over the main activity when the view is clicked.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

import com.RalveRix.wall.PointWall;

class OpenLibraryClickListener implements View.OnClickListener{

	final MainActivity activity;
	
	OpenLibraryClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
				PointWall.showOfferWall(activity);
	}
}
