/*
 * Stand-in for Google Play's licensing server, which is not rebuilt: it always refuses, so no
 * download address is ever given.
 */
package com.google.android.vending.expansion.downloader;

class LicensingServer {
    static boolean checkAccess(String packageName, String publicKey) {
        return false;
    }
}
