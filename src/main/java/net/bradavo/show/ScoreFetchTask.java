package net.bradavo.show;

import android.os.Message;

import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;

/**
 * Fetches the remote score on a background thread into the static EScoreWall.score.
 */
class ScoreFetchTask implements Runnable {
	final ScoreManager owner;

	ScoreFetchTask(ScoreManager manager) {
		owner = manager;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 2;
		EScoreWall wall = new EScoreWall(owner.context, null);
		try {
			EScoreWall.score = wall.queryScore();
			msg.obj = EScoreWall.score;
		} catch (Exception e) {
			// On failure EScoreWall.score keeps its previous value, and only the message carries
			// 0.
			msg.obj = 0;
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
					"易积分 积分墙,获取  积分失败：" + e.getMessage() + "  StackTrace:  "
							+ e.getStackTrace());
		} finally {
			if (wall.httpClient != null) {
				wall.httpClient.getConnectionManager().shutdown();
			}
		}
		if (owner.context instanceof MainLoadCavasActivity) {
			((MainLoadCavasActivity) owner.context).taskHandler.sendMessage(msg);
		}
	}

}
