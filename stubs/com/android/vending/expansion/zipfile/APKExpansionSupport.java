/*
 * Stand-in for Google's APK Expansion Zip Library (served by no registry): finds the app's
 * expansion files (OBB) in shared storage and opens them.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {
    /** The paths of the app's main and patch files of these versions that exist; 0 means none. */
    public static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        String packageName = ctx.getPackageName();
        // Unlike the library, which finds no files unless external storage is mounted, this stub
        // never checks the storage state.
        File root = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<String> found = new ArrayList<>();
        String[] kinds = { "main", "patch" };
        int[] versions = { mainVersion, patchVersion };
        for (int i = 0; i < kinds.length; i++) {
            File file = new File(root, kinds[i] + "." + versions[i] + "." + packageName + ".obb");
            if (versions[i] > 0 && file.isFile()) {
                found.add(file.getPath());
            }
        }
        return found.toArray(new String[0]);
    }

    /** The expansion files as one zip, the patch over the main file; null when there are none. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        ZipResourceFile zip = null;
        for (String path : getAPKExpansionFiles(ctx, mainVersion, patchVersion)) {
            if (zip == null) {
                zip = new ZipResourceFile(path);
            } else {
                zip.addPatchFile(path);
            }
        }
        return zip;
    }
}
