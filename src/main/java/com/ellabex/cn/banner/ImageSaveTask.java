package com.ellabex.cn.banner;

import com.ellabex.cn.image.ImageDownloader;

import java.util.List;

/**
 * Fetches the image of the ad at index ahead of its show.
 */
public final class ImageSaveTask implements Runnable {
    private List<AdItem> ads;
    private int index;

    public ImageSaveTask(List<AdItem> ads, int index) {
        this.ads = ads;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            String url = ads.get(index).getImageUrl();
            ImageDownloader.download(AdItem.toFileName(url) + ".png", url);
        } catch (Exception e) {
        }
    }
}
