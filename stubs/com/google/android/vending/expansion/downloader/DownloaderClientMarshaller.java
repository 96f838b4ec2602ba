/*
 * Stand-in for Google's Downloader Library (served by no registry): starts the app's download
 * service when the main expansion file of the app's versionCode is not in shared storage yet.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import com.android.vending.expansion.zipfile.APKExpansionSupport;

public class DownloaderClientMarshaller {
    /** The notification intent is not used: the stand-in shows no download progress. */
    public static void startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // Returns void, unlike the library's method, which returns an int saying whether a
        // download is needed.
        if (APKExpansionSupport.getAPKExpansionFiles(context, versionCode, 0).length == 0) {
            context.startService(new Intent(context, serviceClass));
        }
    }
}
