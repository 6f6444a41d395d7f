/*
 * Static helpers that turn app actions (share, rate, open store pages, report bugs, open links)
 * into implicit Android intents and launch them, plus a few view, window and connectivity
 * utilities. Most launchers build an ACTION_VIEW or ACTION_SEND intent and add task flags so a
 * plain Context can start it. They then check it with isIntentAvailable and show
 * NotAvailableMessage as a toast when no activity resolves. The rate and install-by-package paths
 * instead try the market scheme first and fall back to the web details URL on
 * ActivityNotFoundException. The class keeps no state beyond the public, non-final string
 * prefixes, which any caller can reassign.
 */
package com.mivorio.dev540689.app527851.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.R;

import java.util.List;

public class Utils {
    /**
     * Each prefix is joined directly to a package or developer name with no separator, so it has
     * to end with the query key.
     */
    public static String GGMarket = "market://details?id=";
    public static String GG_APPS = "https://play.google.com/store/apps/details?id=";
    public static String GG_DEV = "https://play.google.com/store/apps/developer?id=";
    /**
     * Used with setPackage so the rate and install intents resolve only to this store app, never
     * to a chooser or browser.
     */
    public static String GG_VENDING = "com.android.vending";
    public static String NotAvailableMessage = "There is no app available";


    /**
     * Builds the share body in order: the app_name resource, " : " and two newlines, the
     * share_text2 resource, the same separator, then GG_APPS followed by this app's package name,
     * so for package p the text ends with "?id=p".
     */
    public static String GG_TXT(Context mContext) {
        String string = mContext.getString(R.string.app_name);
        string += " : \n\n";
        string += mContext.getString(R.string.share_text2);
        string += " : \n\n";
        string += GG_APPS;
        string += mContext.getPackageName();
        return string;
    }

    // more app
    public static void setMoreApps(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GG_DEV + Config.DeveloperName));
        // NEW_TASK lets a non-Activity Context start the activity. Combined with CLEAR_TASK, any
        // existing task of the target is cleared before it opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Checked first because startActivity on an implicit intent that nothing resolves throws
        // ActivityNotFoundException.
        if (isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    // share app
    public static void setShareApplication(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The body comes from GG_TXT, so it changes whenever the two string resources or the
        // package name change.
        intent.putExtra(Intent.EXTRA_TEXT, GG_TXT(mContext));
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);

        } else {
            Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    // install new app
    public static void installAppByLink(Context mContext, String packageName) {
        // The argument is parsed as a complete URI with no prefix added, so callers pass a full
        // link despite the parameter name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }

    }

    // rate app
    public static void setRateApplication(Context mContext) {
        try {
            // First attempt: the market scheme, pinned to the store package. If no activity
            // handles it, startActivity throws and the catch below retries with the web URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GGMarket + mContext.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setPackage(GG_VENDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // The fallback still pins the store package. On a device without that app, the
            // availability check therefore fails and the toast shows instead of a browser opening.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GG_APPS + mContext.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setPackage(GG_VENDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isIntentAvailable(mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // minimize app
    public static void minimizeApp(Context mContext) {
        // Launching the home activity puts the current task in the background without finishing
        // it.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(startMain);
    }

    // privacy policy app
    public static void setPrivacyPolicyApplication(Context mContext, String PrivacyLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyLink));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    // report bugs app
    public static void setReportBugs(Context mContext) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Config.contactMail});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, " Report bugs : " + mContext.getPackageName());
        mailIntent.setType("text/plain");
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Try to find the Google Mail application explicitly.
        List<ResolveInfo> pkgAppsList = mContext.getPackageManager().queryIntentActivities(mailIntent, 0);
        ResolveInfo gmail = null;
        // The loop never breaks, so when several activities match, the last one in the list is
        // chosen.
        for (ResolveInfo app : pkgAppsList) {
            if (app.activityInfo.packageName.endsWith(".gm") || app.activityInfo.name.toLowerCase().contains("gmail")) {
                gmail = app;
            }
        }
        // If gmail is found, target it explicitly.
        if (gmail != null) {
            // An explicit component skips the chooser. If nothing matched, the system resolves the
            // implicit intent as usual.
            mailIntent.setClassName(gmail.activityInfo.packageName, gmail.activityInfo.name);
        }
        mContext.startActivity(mailIntent);
    }

    // install new app
    public static void installAppByPackage(Context mContext, String packageName) {
        try {
            // Same market-then-web fallback as setRateApplication, but for any given package name
            // instead of this app's own.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GGMarket + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setPackage(GG_VENDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GG_APPS + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setPackage(GG_VENDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isIntentAvailable(mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, NotAvailableMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void adLogs(String message) {
        // Debug-level log under the fixed tag "Adslogin".
        Log.d("Adslogin", message);
    }

    public static boolean isIntentAvailable(Context mContext, Intent mIntent) {
        final PackageManager packageManager = mContext.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities with the default category, which is
        // what startActivity uses for an implicit intent. So a non-empty list means the launch
        // will resolve.
        List list = packageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    // animation custom
    public static void setAnimationViews(final View views) {
        // Shrinks the view to 90% at once as a tap effect, then restores full size 40 ms later.
        views.setScaleX(0.9f);
        views.setScaleY(0.9f);
        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                views.setScaleX(1);
                views.setScaleY(1);
            }
        }, 40);
    }

    // apply full screen
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the color set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Lets the content lay out behind the status bar, which then shows through as transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // check Connection
    public static boolean connectionChecker(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // API 23 and up read the active network's capabilities; older versions use the
            // deprecated NetworkInfo type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // True only for cellular or Wi-Fi transport. Any other transport, such as
                    // ethernet, yields false even when connected.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            } else {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // On the older path, Wi-Fi and mobile networks return true without checking
                    // their connection state; other types fall back to isConnectedOrConnecting.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    } else {
                        return activeNetwork.isConnectedOrConnecting();
                    }
                }
            }
        }
        // Reached when there is no ConnectivityManager, no capabilities for the active network, or
        // no active network info.
        return false;
    }


}
