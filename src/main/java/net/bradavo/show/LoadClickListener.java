/*
 * Closes the detail screen by calling the activity's finishWithResult on any click of the view it
 * is attached to.
 */
package net.bradavo.show;

import android.view.View;

class LoadClickListener
  implements View.OnClickListener
{
  final MainLoadCavasDetailActivity activity;

  LoadClickListener(MainLoadCavasDetailActivity 
		  activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
	  activity.finishWithResult();
  }
}
