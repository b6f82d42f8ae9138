/*
 * Keeps two saved lists of package names in step with installs and removals. When a package
 * broadcast carries a data URI, the package name is cut from it. If the broadcast reports a
 * replacement or a removal, that name is taken out of both lists from AppPreferences and each list
 * is written back. The replacing case is checked first and ignores the action, so any broadcast
 * flagged as replacing clears the name. A plain install or any other action leaves both lists
 * untouched.
 */
package com.galrifen.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrifen.cleaner.softwareupdate.AppPreferences;

import java.util.ArrayList;

public class AppBroadcastReceiver extends BroadcastReceiver {


    /**
     * Overwritten on every broadcast that has a data string and only read within the same
     * onReceive call.
     */
    String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without a data URI are ignored, since the package name comes only from it.
        if (intent.getDataString() != null) {
            // A package data string has the form scheme:name, so "package:com.example.app" splits
            // into ["package", "com.example.app"] and element 1 is the name used below.
            String[] split = intent.getDataString().split(":");
            AppPreferences appPreferences = new AppPreferences(context);
            ArrayList<String> updateList = appPreferences.getUpdateList();
            ArrayList<String> variesList = appPreferences.getVariesList();
            packageName = split[1];
            Bundle extras = intent.getExtras();
            // EXTRA_REPLACING is true when the broadcast belongs to an update of an already
            // installed package; the name is then dropped from both lists just as for a removal.
            if (extras.containsKey(Intent.EXTRA_REPLACING) && extras.getBoolean(Intent.EXTRA_REPLACING)) {
                System.out.println("BootReceiver.onReceive "+packageName);
                System.out.println("11298 checking size "+updateList.size());
                // The loop only finds whether the name is present. remove(Object) then drops its
                // first occurrence, so a name stored twice keeps one copy, and an absent name
                // leaves the list as it was.
                for (int i = 0; i < updateList.size(); i++) {
                    if (updateList.get(i).equals(packageName)) {
                        updateList.remove(packageName);
                        System.out.println("DownLoadAppDetails.onActivityResult 0");
                        break;
                    }
                    System.out.println("DownLoadAppDetails.onActivityResult 1");
                }
                System.out.println("11298 checking size again "+updateList.size());
                // The list is saved even when nothing was removed, which rewrites the same
                // contents.
                appPreferences.saveUpdateList(updateList);
                for (int i = 0; i < variesList.size(); i++) {
                    if (variesList.get(i).equals(packageName)) {
                        variesList.remove(packageName);
                        System.out.println("DownLoadAppDetails.onActivityResult variesList 0");
                        break;
                    }
                    System.out.println("DownLoadAppDetails.onActivityResult variesList 1");
                }
                System.out.println("11298 checking size again variesList "+variesList.size());
                appPreferences.saveVariesList(variesList);
            } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                System.out.println("11298 checking size "+updateList.size());
                for (int i = 0; i < updateList.size(); i++) {
                    if (updateList.get(i).equals(packageName)) {
                        updateList.remove(packageName);
                        System.out.println("DownLoadAppDetails.onActivityResult 0");
                        break;
                    }
                    System.out.println("DownLoadAppDetails.onActivityResult 1");
                }
                System.out.println("11298 checking size again "+updateList.size());
                appPreferences.saveUpdateList(updateList);
                for (int i = 0; i < variesList.size(); i++) {
                    if (variesList.get(i).equals(packageName)) {
                        variesList.remove(packageName);
                        System.out.println("DownLoadAppDetails.onActivityResult variesList 0");
                        break;
                    }
                    System.out.println("DownLoadAppDetails.onActivityResult variesList 1");
                }
                System.out.println("11298 checking size again variesList "+variesList.size());
                appPreferences.saveVariesList(variesList);
            }
        }
    }

}
