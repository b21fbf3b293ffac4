/*
 * Reports whether any installed activity can handle an intent before it is started.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Intent检查
 *
 */
public class IntentChecker {

  public static boolean isAvailable(Context context, Intent intent) {
    final PackageManager packageManager = context.getPackageManager();
    // MATCH_DEFAULT_ONLY keeps only activities in the default category, which are the ones
    // startActivity can pick for an implicit intent.
    List<ResolveInfo> list =
        packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
    if (list.size() > 0)
      return true;
    else
      return false;
  }
}
