/*
 * Footer for the rank list that inflates its own layout in the one-argument constructor and shows
 * a score string in its score text view.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;

public class RankListFooter extends LinearLayout {
	
	private TextView scores;
	
	public RankListFooter(Context context){
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.rank_list_footer, this);
		
		scores = (TextView) findViewById(R.id.rank_list_footer_scores);	
	}
	
	public RankListFooter(Context context,AttributeSet attrs){
		super(context,attrs);
	
	}
	
	/**
	 * The text is shown exactly as given, so callers format the score themselves.
	 */
	public void setScores(String scores){
		this.scores.setText(scores);
	}
}
