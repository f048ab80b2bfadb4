/*
 * Empty PopupWindow subclass that adds nothing to PopupWindow.
 */
package com.rallalix.IntellectualQuestion.view;

import android.widget.PopupWindow;

public class SelectPopupWindow extends PopupWindow {
}
