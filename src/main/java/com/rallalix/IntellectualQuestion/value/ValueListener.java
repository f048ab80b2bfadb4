/*
 * Callback that receives the current point balance from a value manager.
 */
package com.rallalix.IntellectualQuestion.value;

public interface ValueListener
{
	void onValueReturned(int p);
}
