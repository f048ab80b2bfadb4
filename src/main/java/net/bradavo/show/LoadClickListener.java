package net.bradavo.show;

import android.view.View;

class LoadClickListener
  implements View.OnClickListener
{
  final MainLoadCavasDetailActivity activity;

  LoadClickListener(MainLoadCavasDetailActivity 
		  paramLoadDetailActivity) {
    this.activity = paramLoadDetailActivity;
  }

  @Override
  public void onClick(View paramView) {
	  activity.finishWithResult();
  }
}
