/*
 * Static helpers that build and start intents, with no state of their own. The agreement, privacy
 * and account-closing pages, and any URL a caller passes, open in BrowserActivity, which receives
 * the URL and, except for the caller-URL case, a fixed title as extras. Another installed app is
 * started through its package's launch intent, and hasActivityResolver checks whether any activity
 * can take an intent. getStartupIntentClearTop builds an intent for the tab activity and, on one
 * path, also writes a preference.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.pref.UserPref;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_luckygame.R;

import java.util.List;

public class IntentUtil {
    /**
     * Returns true only when the package manager lists at least one default-category activity for
     * the intent. A null intent, a null or empty list, or any throwable from the query all give
     * false. The package manager comes from ModelManager's context, not from a caller's context.
     */
    public static boolean hasActivityResolver(Intent intent) {
        if (intent == null) {
            return false;
        }
        PackageManager pm = ModelManager.getContext().getPackageManager();
        boolean hasRes = false;
        try {
            List<ResolveInfo> resList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            hasRes = resList != null && !resList.isEmpty();
        } catch (Throwable t) {}
        return hasRes;
    }

    public static void startAgreementPage(Context context) {
        // Uses the remote link when the network is available and the local link resource
        // otherwise, so the page still has a URL to load offline.
        String target = NetworkUtil.isNetworkAvailable() ?
            context.getResources().getString(R.string.separate_policy_new_link) : context.getResources().getString(R.string.separate_policy_local_link);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("target_forward_title", "用户协议");
        intent.putExtra("target_forward_url", target);
        context.startActivity(intent);
    }

    public static void startPrivacyPage(Context context) {
        // Follows the same network or local choice as the agreement page, with its own pair of
        // link resources.
        String target = NetworkUtil.isNetworkAvailable() ?
            context.getResources().getString(R.string.separate_privacy_new_link) : context.getResources().getString(R.string.separate_privacy_local_link);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("target_forward_url", target);
        context.startActivity(intent);
    }

    public static void startLogoutRulePage(Context context) {
        // Unlike the agreement and privacy pages, this link has no offline alternative.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("target_forward_title", "账号注销");
        intent.putExtra("target_forward_url", context.getResources().getString(R.string.logout_rule_link));
        context.startActivity(intent);
    }

    /**
     * Sets no title extra, so BrowserActivity receives only the URL.
     */
    public static void startBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("target_forward_url", url);
        context.startActivity(intent);
    }

    public static boolean startOtherApp(@NonNull Context context, String pkgName) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch entry; then nothing is started and false is returned.
        Intent mainIntent = packageManager.getLaunchIntentForPackage(pkgName);
        if (mainIntent == null) {
            return false;
        }
        // setFlags replaces any flags on the launch intent with NEW_TASK, which allows starting
        // from a context that is not an activity.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
        return true;
    }

    public static Intent getStartupIntentClearTop(Context context, boolean shouldAddCategory, int currItemId) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        if (shouldAddCategory) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The page id is saved only on the launcher-category path. For example,
            // shouldAddCategory true with currItemId 2 stores 2 under home_curr_page, while false
            // leaves the preference unchanged.
            UserPref.setKey("home_curr_page", currItemId);
        }
        // With CLEAR_TOP and NEW_TASK, activities above an existing tab activity in its task are
        // finished, instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
