/*
 * Checks whether a network is connected and builds the menus' share, feedback and more-apps
 * intents. isNetworkAvailable reads the active NetworkInfo from ConnectivityManager. show and
 * check use that answer to choose between a snackbar, a toast or the feedback chooser. The class
 * keeps no state, so each call is given its Activity.
 */
package app.inhouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.promo.data.AppSettings;

/**
 * Network state, and the share, feedback and more-apps intents of the menus.
 */
public class ConnectivityChecker {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network is not enough on its own; it must also report itself connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Gives exactly the same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    /**
     * Without a network, tells so in the given layout: until dismissed on first launch, briefly later.
     */
    public void show(Activity activity, View snackLayout, boolean firstLaunch) {
        if (!isNetworkAvailable(activity)) {
            Snackbar.make(snackLayout, "No internet connection", firstLaunch ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Sends feedback when online, else says there is no connection.
     */
    public void check(Activity activity) {
        if (isNetworkAvailable(activity)) {
            sendFeedback(activity, "Please share your valuable feedback.");
        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareApp(Activity activity, String text) {
        // The store link is built from the running package name, so for package a.b the shared
        // text ends in a new line and then ...details?id=a.b.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public void sendFeedback(Activity activity, String subject) {
        // An empty mailto: keeps the chooser to apps that handle email and leaves the recipient
        // for the user to fill in.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(mail, "Send feedback"));
    }

    public void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.developerStoreUrl)));
    }
}
