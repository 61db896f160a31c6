/*
 * Hands a URL to the system DownloadManager, which saves the file into the public Downloads folder
 * and shows a notification while downloading and when done.
 */
package cn.m4399.operate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** 用系统下载器下载文件（安装包） */
public class Downloader {
    public void download(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager dm = (DownloadManager) ResUtils.context().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once, and the download carries on in the system service.
        dm.enqueue(request);
    }
}
