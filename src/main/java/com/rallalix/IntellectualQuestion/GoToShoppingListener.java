/*
 * Click handler for the insufficient-intel dialog's shopping button; it calls the owner's
 * goToShopping and keeps the dialog open.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class GoToShoppingListener implements View.OnClickListener {
    final InsufficientIntelDialog dialog;

    GoToShoppingListener(InsufficientIntelDialog dialogVar) {
        this.dialog = dialogVar;
    }

    @Override
    public void onClick(View view) {
        this.dialog.owner.goToShopping();
    }
}
