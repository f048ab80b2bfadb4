package net.bradavo.show;

import android.os.Message;

import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;

class NotifyReadyTask implements Runnable
{
  final EScoreWall scoreWall;

  NotifyReadyTask(EScoreWall paramEScoreWall)
  {
    this.scoreWall = paramEScoreWall;
  }

  @Override
  public void run()
  {
    Message localMessage = new Message();
    localMessage.what = -1;
    localMessage.arg1 = -1;
    localMessage.obj = null;
    try {
      localMessage.what = 1;
      this.scoreWall.handler.sendMessage(localMessage);
    } catch (Exception localException) {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 展示详细页 失败" + localException.getMessage() + "  StackTrace:  ");
      this.scoreWall.handler.sendEmptyMessage(-1);
      localException.printStackTrace();
    }
  }
}
