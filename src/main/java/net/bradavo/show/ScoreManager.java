package net.bradavo.show;

import android.content.Context;
import android.content.SharedPreferences;

import net.bradavo.show.model.AdItem;

/** 负责本地积分的存取 */
public class ScoreManager {
	SharedPreferences prefs;
	Context context;

	public ScoreManager(Context context) {
		this.context = context;
		// The file name includes the host package, so each app keeps its own score.
		prefs = context.getSharedPreferences("Mogo_Offer_Score_"
				+ context.getApplicationContext().getPackageName(), 0);
	}

	private void saveScore(int score) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Score", score);
		editor.commit();
	}

	public int getScore() {
		return prefs.getInt("Score", 0);
	}

	public void addScore(int score) {
		// Credits the raw score times the "st" multiplier, truncated. A multiplier of 1.5 on 7
		// gives 10. A missing key counts as 1.0.
		int earned = (int) (new OfferConfig(context).getFloat("st") * score);
		saveScore(earned + getScore());
	}

	/**
	 * Core method calculate the final income<br/>
	 * duplicate offer should be considered
	 * */
	public boolean awardOffer(AdItem item, int offerType) {
		if (offerType != item.actionType) {
			return false;
		}

		// 积分服务开启的情况下，不重复的计分
		int setting = new OfferConfig(context).getInt("ss");
		// Credits only when "ss" is 1 and no record exists for this package and network id. The
		// offer is deleted in every case that gets this far.
		if (setting == 1) {
			ScoreDatabase db = new ScoreDatabase(context);
			if (!db.hasRecord(item.packageName, item.networkId)) {
				addScore(item.score);
				db.insertRecord(item.packageName, item.networkId, item.score);
			}
		}
		new AppRecordDao(context).deleteOffer(item.packageName);
		return true;
	}

	public int requestScore() {
		Thread request = new Thread(new ScoreFetchTask(this));
		request.start();
		// Returns the last cached value immediately. The started thread updates it afterwards.
		return EScoreWall.score;
	}

	public boolean spendScore(int score) {
		int currentScore = getScore();
		if (currentScore < score) {
			return false;
		}
		saveScore(currentScore - score);
		return true;
	}
}
