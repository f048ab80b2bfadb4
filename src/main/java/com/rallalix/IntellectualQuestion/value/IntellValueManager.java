/*
 * Contract for the point backends: read, change and refresh a balance, push it to a ValueListener,
 * and optionally show an offer screen.
 */
package com.rallalix.IntellectualQuestion.value;

import android.app.Activity;
import android.content.Context;

 public interface IntellValueManager
 {
	public static final String sp_value_tag = "value_tag";
	/**
	 * The backends store which one last owned the balance under this key; the offer backends
	 * compare it to migrate points.
	 */
	public static final String sp_value_system_type = "value_system_type";
	
	int getValue();
	
	boolean addValue(int p);
	
	void refreshValue();
	
	void clearResource();
	
	void setValueListener(ValueListener l);
	
	void init(Context context);

	boolean isOfferEnabled();

	void showOffer(Activity context);
 }
