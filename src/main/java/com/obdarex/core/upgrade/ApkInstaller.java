package com.obdarex.core.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obdarex.core.CoreApplication;

import java.io.File;

/**
 * Hands a downloaded package to the system installer. The package lies in the app's private
 * cache, so the installer gets a content URI that it is allowed to read.
 */
public class ApkInstaller {

    public static void install(String path) {
        Context context = CoreApplication.getInstance();
        Uri uri = FileProvider.getUriForFile(context, "com.obdarex.core.upgradeprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
