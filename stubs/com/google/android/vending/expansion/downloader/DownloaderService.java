/*
 * Stand-in for Google's Downloader Library (served by no registry): the download service base.
 * It asks the licensing server for the expansion files; the server's stand-in always refuses, so
 * the download fails as unlicensed, nothing is downloaded and the service stops itself.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Only getPublicKey is abstract here; the library's base class also requires getSALT and
 * getAlarmReceiverClassName.
 */
public abstract class DownloaderService extends Service {
    /** The app's Google Play licence public key (Base64). */
    public abstract String getPublicKey();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!LicensingServer.checkAccess(getPackageName(), getPublicKey())) {
            Log.w("DownloaderService", "download failed: unlicensed");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
