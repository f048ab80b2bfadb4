/*
 * Holds one offer wall's configuration, with offers ordered by priority.
 */
package com.adsmogo.offers.obj;

import java.io.Serializable;

public class Offer implements Serializable,Comparable<Offer> {

	public String nid = "";
	
	public int type = 0;
	
	public String name = "";
	
	public double weight = 0;
	
	public String key = "";
	
	public String key2 = "";
	
	public int priority = 0;
	
	public boolean isGetPoint = false;
	
	public boolean isTestModel;
	
	public Offer(){
	}

	@Override
	public int compareTo(Offer comOffer) {
		int comPriority = comOffer.priority;
		// Sorts ascending by priority, so priority 1 comes before 3, and equal priorities compare
		// as 0.
		return this.priority < comPriority ? -1 : (this.priority > comPriority ? 1 : 0);
	}
}
