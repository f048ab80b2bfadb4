/*
 * Header for the rank list that shows a rank number, a name and a score, plus top and my-position
 * image buttons. The attribute-set constructor does the inflating and the view lookups. Callers
 * attach click listeners through the two getters and switch each button's pressed look by hand
 * through the selected setters.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;

public class RankListHeader extends LinearLayout {
	private TextView number;
	private TextView name;
	private TextView scores;
	private ImageButton topBtn;
	private ImageButton myPositionBtn;
	private TextView labelNo;
	
	public RankListHeader(Context context){
		super(context);
	}
	public RankListHeader(Context context,AttributeSet attrs){
		super(context,attrs);

		LayoutInflater.from(context).inflate(R.layout.view_rank_list_header, this);

		topBtn = (ImageButton) findViewById(R.id.rank_list_header_top_button);
		myPositionBtn = (ImageButton) findViewById(R.id.rank_list_header_my_position_button);
		number = (TextView) findViewById(R.id.rank_list_header_number);
		name = (TextView) findViewById(R.id.rank_list_header_name);
		scores = (TextView) findViewById(R.id.rank_list_header_scores);
		labelNo = (TextView) findViewById(R.id.rank_list_item_label_no);
	}
	
	public void setName(String name){
		this.name.setText(name);
	}
	
	public void setScores(String scores){
		this.scores.setText(scores);
	}
	
	public void setNumber(String number){
		this.number.setText(number);
	}
	public ImageButton getTopBtn(){
		return topBtn;
	}
	public ImageButton getMyPositionBtn(){
		return myPositionBtn;
	}
	
	/**
	 * This swaps the image resource directly, so the button keeps the pressed image until it is
	 * called again with false.
	 */
	public void setMyPositionBtnSelected(boolean isSelected){
		if(isSelected){
			myPositionBtn.setImageResource(R.drawable.button_my_position_press);
		}else{
			myPositionBtn.setImageResource(R.drawable.button_my_position);
		}
	}
	public void setTopBtnSelected(boolean isSelected){
		if(isSelected){
			topBtn.setImageResource(R.drawable.button_top_press);
		}else{
			topBtn.setImageResource(R.drawable.button_top);
		}
	}
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
	 * number label.
	 */
	public void setLabelNoVisiable(int visiable){
		labelNo.setVisibility(visiable);
	}
}
