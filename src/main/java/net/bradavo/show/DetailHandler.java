/*
 * Fills in the detail screen when message 1 arrives. Server data comes from the message, or from
 * the app record when CavasSdk.lastStatus is 4. From it the handler sets the action button's state
 * and size, the description text and, when image paths are given, the screenshot gallery. Other
 * message codes are ignored.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;

import net.bradavo.show.model.ServerInfo;

class DetailHandler extends Handler
{
  final MainLoadCavasDetailActivity activity;

  DetailHandler(MainLoadCavasDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 1:
      ServerInfo serverInfo;
      if(CavasSdk.lastStatus == 4){
    	  serverInfo = activity.app.serverInfo;
      }else{
    	  serverInfo = (ServerInfo)msg.obj;
      }
      // A port of 0 is replaced by the app's APK size; either way, this value is passed to
      // updateStatus as the file size.
      if (serverInfo.port == 0)
        serverInfo.port = activity.app.apkSize;
      // App status 0 maps to button state 0 and status 2 to state 1; other statuses leave the
      // button as it is.
      if (activity.app.status == 0)
        activity.layout.updateStatus(0, serverInfo.port);
      else if (activity.app.status == 2)
        activity.layout.updateStatus(1, serverInfo.port);
      // Fall back to the default intro when no usable description was delivered
      if ((serverInfo.address == null) || ("".equals(serverInfo.address.trim())) || (("null".equalsIgnoreCase(serverInfo.address.trim())) || (activity.app.description.equals(serverInfo.address)) || ("暂无简介".equalsIgnoreCase(serverInfo.address.trim())))) {
        activity.layout.descText.setText(activity.app.description);
      } else {
        activity.layout.descText.setText(serverInfo.address);
      }
      // No usable path list means the gallery is never shown for this message.
      if ((serverInfo.path == null) || ("".equals(serverInfo.path.trim())) || ("null".equalsIgnoreCase(serverInfo.path.trim())))
        break;
      // For example, "a.png,b.png" gives two images, while a path of only "," splits to an empty
      // array and the length check stops before the gallery is shown.
      String[] arrayOfString = serverInfo.path.split(",");
      if (arrayOfString.length <= 0)
        break;
      ImageAdapter imageAdapter = new ImageAdapter(activity.activity, arrayOfString, activity.layout.thumbnailGallery);
      activity.layout.thumbnailGallery.setAdapter(imageAdapter);
      activity.layout.showGallery();
    }
  }
}
