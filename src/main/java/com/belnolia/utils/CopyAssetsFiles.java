/*
 * Copies one bundled asset onto disk once, streaming it in 1 KB chunks.
 */
package com.belnolia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsFiles {

    /**
     * Copies an asset to dirPath/assetFileName, making the folder if needed. A file already there
     * is kept, as MainActivity.copyLocalDBToDatabases does.
     */
    public static void copyAssetsToDatabases(Context context, String dirPath, String assetFileName) throws IOException {
        File file = new File(dirPath, assetFileName);
        // An existing file is never overwritten, even when the asset has changed, so a newer asset
        // only lands after the old file is deleted.
        if (file.exists()) {
            return;
        }
        // The mkdirs result is ignored. A folder that cannot be made shows up as an IOException
        // from FileOutputStream.
        new File(dirPath).mkdirs();
        InputStream myInput = context.getAssets().open(assetFileName);
        OutputStream myOutput = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
}
