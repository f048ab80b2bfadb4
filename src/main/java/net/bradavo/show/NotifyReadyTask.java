package net.bradavo.show;

import android.os.Message;

import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;

class NotifyReadyTask implements Runnable
{
  final EScoreWall scoreWall;

  NotifyReadyTask(EScoreWall scoreWall)
  {
    this.scoreWall = scoreWall;
  }

  @Override
  public void run()
  {
    Message msg = new Message();
    msg.what = -1;
    msg.arg1 = -1;
    msg.obj = null;
    try {
      msg.what = 1;
      this.scoreWall.handler.sendMessage(msg);
    } catch (Exception e) {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 展示详细页 失败" + e.getMessage() + "  StackTrace:  ");
      this.scoreWall.handler.sendEmptyMessage(-1);
      e.printStackTrace();
    }
  }
}
