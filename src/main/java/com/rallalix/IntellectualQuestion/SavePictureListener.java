/*
 * Handles the save button of the full-screen picture: when external storage is mounted it makes an
 * Intel folder there, and if the picture's file exists and no file of that name is in the folder
 * yet, it creates an empty target and copies on a new thread with SavePictureTask. Each outcome is
 * reported with a toast.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.File;

class SavePictureListener implements View.OnClickListener {
    final FullscreenPicview picView;

    SavePictureListener(FullscreenPicview fullscreenPicview) {
        this.picView = fullscreenPicview;
    }

    @Override
    public void onClick(View view) {
        ZLog.d("fullpic", "save pressed");
        File sourceFile;
        File destinationFile;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                String desination_name = Environment.getExternalStorageDirectory().getPath() + "/Intel";
                File fileDir = new File(desination_name);
                if (!fileDir.exists()) fileDir.mkdir();
                sourceFile = new File(picView.filePath);
                destinationFile = new File(desination_name + "/" + picView.fileName);
                // A missing source file ends the click with no toast.
                if (sourceFile.exists()) {
                    ZLog.d("fullpic", "source exists");
                    if (!destinationFile.exists()) {
                        ZLog.d("fullpic", "destination not exists");
                        Toast.makeText(this.picView, "开始下载！", Toast.LENGTH_LONG).show();
                        // The empty file marks the name as taken, so a second tap during the copy
                        // reports that it already exists.
                        destinationFile.createNewFile();
                        new Thread(new SavePictureTask(this.picView)).start();
                        return;
                    }
                    ZLog.d("fullpic", "destination exists");
                    Toast.makeText(this.picView, "/Intel文件夹中已存在此图片！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this.picView, "未安装SD卡！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(this.picView, "保存图片到SD卡失败！", Toast.LENGTH_LONG).show();
        }
    }
}
