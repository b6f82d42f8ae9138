/*
 * Backs a list of apps that each have a lock switch. The list can show a prefix-filtered slice of
 * the full app list, while lock state stays indexed by the full list. lockList holds, per
 * full-list index, a package name when locked or "unlock", and setApps derives the boolean
 * lockStates from it. filterOffset, set by filterApps, maps a shown row p to full index p +
 * filterOffset. onActivityResult applies a switch change only when the returned result is true and
 * a PIN is stored, using the switch id that getView set. If setApps runs before setLockList,
 * lockStates has length zero.
 */
package com.galrifen.cleaner.applockapi;

import com.galrifen.cleaner.antivirus.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.cleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

    /**
     * Rows currently shown, possibly a filtered slice; getCount and getItem read this list, not
     * allApps.
     */
    List<AppInfo> apps;
    private List<AppInfo> allApps;
    private Drawable defaultIcon;
    private LayoutInflater inflater;
    Context mContext;
    private int baseIndex = 0;
    /**
     * Lock flags indexed by full-list position, the same indices as lockList.
     */
    boolean[] lockStates;
    ArrayList<String> lockList;
    int selection = 0;
    /**
     * Full-list index of the first shown row; row p is full index p + filterOffset.
     */
    int filterOffset = 0;
    /**
     * Cast to SwitchCompat without a check in onActivityResult, so it must hold the switch whose
     * change is being handled.
     */
    View currentView;
    private int defaultStep = 1;
    LockPreferences lockStore;
    private Map<String, Drawable> iconCache;

    /**
     * Returns the first index whose title starts with query, ignoring case, and stores it in
     * filterOffset; returns 0 when the list is null or nothing matches. Example: titles [Alarm,
     * Camera, Chrome] with query "c" give 1.
     */
    private int findFilterOffset(List<AppInfo> appList, String query) {
        filterOffset = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).getTitle().toUpperCase().startsWith(query.toUpperCase())) {
                    filterOffset = i;
                    break;
                }
            }
        }
        return filterOffset;
    }

    /**
     * Walks forward from the first match and stops at the first title that does not share the
     * prefix, so only one contiguous run is returned; with the example above, "c" yields [Camera,
     * Chrome]. When nothing matches, location is 0 and item 0 fails the same test, so the result
     * is empty. A title shorter than the query is compared whole and so never matches.
     */
    public List<AppInfo> filterApps(List<AppInfo> appList, CharSequence query) {
        int location = findFilterOffset(appList, query.toString());
        List<AppInfo> filterList = new ArrayList<AppInfo>();
        while (location < appList.size()) {
            String tempName = appList.get(location).getTitle();
            if (appList.get(location).getTitle().length() > query.length()) {
                tempName = appList.get(location).getTitle().substring(0, query.length());
            }
            if (tempName.equalsIgnoreCase(query.toString())) {
                filterList.add(appList.get(location));
            } else {
                break;
            }
            location++;
        }

        return filterList;
    }

    public AppListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        defaultIcon = context.getResources().getDrawable(R.drawable.iconload);
        lockStore = new LockPreferences(mContext);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private TextView mTitle;
        private ImageView mIcon;
        private SwitchCompat lockSwitch;

        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.mIcon.setImageDrawable(icon);
            }
        }

        public void setTitle(String title) {
            this.mTitle.setText(title);
        }
    }


    /**
     * A recycled row's holder comes from its tag, so findViewById runs only on inflate; the
     * switch's id is overwritten below, so a later lookup by R.id.checkBox1 could miss it.
     */
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_app_row, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.apptitle);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.appicon);
            holder.lockSwitch = (SwitchCompat) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppInfo info = apps.get(position);
        System.out.println("here is the printing of app " + info.getTitle());
        holder.setTitle(info.getTitle());
        if (iconCache != null
                && iconCache.get(info.getPackageName()) != null) {
            holder.setIcon(iconCache.get(info.getPackageName()));
        } else {
            holder.setIcon(defaultIcon);
        }

        holder.lockSwitch.setOnClickListener(new AppLockClickListener(this));

        // State is read by full-list index, not by row: with filterOffset 4, row 0 reads
        // lockStates[4].
        if (lockStates[position + filterOffset]) {
            holder.lockSwitch.setChecked(true);
        } else {
            holder.lockSwitch.setChecked(false);
        }

        // The id carries the full-list index; onActivityResult reads it back from currentView to
        // index lockStates and lockList, and, minus filterOffset, apps.
        holder.lockSwitch.setId(position + filterOffset);
        return convertView;
    }

    public boolean[] getLockStates() {
        return lockStates;
    }

    /**
     * Treats AppLockActivity.pendingMode and pendingIndex as full-list indices and locks each one
     * above 0, so index 0 is never set here; apps is indexed with the offset removed. Only
     * pendingIndex adds to selection.
     */
    public void applyLockSelections() {
        if (AppLockActivity.pendingMode > 0) {
            lockStates[AppLockActivity.pendingMode] = true;
            lockList.set(AppLockActivity.pendingMode, apps.get(AppLockActivity.pendingMode - filterOffset).getPackageName());
        }
        if (AppLockActivity.pendingIndex > 0) {
            selection++;
            lockStates[AppLockActivity.pendingIndex] = true;
            lockList.set(AppLockActivity.pendingIndex, apps.get(AppLockActivity.pendingIndex - filterOffset).getPackageName());
        }
        notifyDataSetChanged();
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
        // allApps keeps its own copy of the list passed in.
        allApps = new ArrayList<AppInfo>();
        allApps.addAll(apps);
        selection = 0;
        // Sized by lockList, the full list, not by the possibly filtered apps.
        if (lockList != null) {
            lockStates = new boolean[lockList.size()];

        } else {
            lockStates = new boolean[0];

        }

        // From filterOffset on, an entry is true unless its lockList value is "unlock" in any
        // case; entries before filterOffset stay false. Example: lockList [unlock, com.a, UNLOCK]
        // with offset 0 gives [false, true, false].
        for (int i = filterOffset; i < lockStates.length; i++) {
            if (!lockList.get(i).equalsIgnoreCase("unlock")) {
                lockStates[i] = true;
            }
        }
    }

    public void setIconCache(Map<String, Drawable> data) {
        this.iconCache = data;
    }

    /**
     * Reverses applyLockSelections for lockStates and marks the same lockList entries "unlock".
     */
    public void releaseLockSelections() {
        if (AppLockActivity.pendingMode > 0) {
            lockStates[AppLockActivity.pendingMode] = false;
            lockList.set(AppLockActivity.pendingMode, "unlock");
        }
        if (AppLockActivity.pendingIndex > 0) {
            // Undoes the increment applyLockSelections makes for pendingIndex.
            selection--;
            lockStates[AppLockActivity.pendingIndex] = false;
            lockList.set(AppLockActivity.pendingIndex, "unlock");
        }
        notifyDataSetChanged();
    }

    public void setLockList(ArrayList<String> lockList) {
        this.lockList = lockList;
    }

    /**
     * Acts only when the returned extras carry result true and a PIN is stored that is not "na" in
     * any case; otherwise nothing changes. The switch's checked state chooses lock or unlock, and
     * its id, the full-list index from getView, chooses the entries.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if (data != null) {
            Bundle b = data.getExtras();

            result = b.getBoolean("result");
        }
        System.out.println("610 adapter init " + result);
        if (result) {

            System.out.println("610 inside status " + (lockStore.getPin(mContext) != null));
            SwitchCompat view = (SwitchCompat) currentView;
            if (lockStore.getPin(mContext) != null && !lockStore.getPin(mContext).equalsIgnoreCase("na")) {
                if (view.isChecked()) {
                    selection++;
                    System.out.println("Contatc id " + AppLockActivity.pendingMode);
                    System.out.println("Contatc cur " + currentView.getId());
                    // The switch goes through applyLockSelections when its id equals pendingMode,
                    // or equals pendingIndex while both pending values are above 0; any other
                    // switch is locked alone.
                    if (!(currentView.getId() == AppLockActivity.pendingMode || (currentView.getId() == AppLockActivity.pendingIndex && AppLockActivity.pendingMode > 0 && AppLockActivity.pendingIndex > 0))) {
                        lockStates[currentView.getId()] = true;
                        Log.i("locked>>>", "onClick: 2222");
                        lockList.set(currentView.getId(), apps.get(currentView.getId() - filterOffset).getPackageName());
                        System.out.println("<<listsize=" + lockList.size());
                        view.setChecked(true);
                        System.out.println("AppListAdapter.onActivityResult last");
                    } else {
                        applyLockSelections();
                    }
                } else {
                    // Same test as the lock branch, so the pending switches are released together
                    // through releaseLockSelections.
                    if (currentView.getId() == AppLockActivity.pendingMode || (currentView.getId() == AppLockActivity.pendingIndex && AppLockActivity.pendingMode > 0 && AppLockActivity.pendingIndex > 0)) {
                        System.out.println("AppListAdapter.onActivityResult 122");
                        releaseLockSelections();
                    } else {
                        selection--;
                        view.setChecked(false);
                        lockStates[currentView.getId()] = false;
                        lockList.set(currentView.getId(), "unlock");
                        Log.i("locked>>>", "onClick: 2222");
                        // The title comes from apps at the id minus filterOffset, so that row must
                        // lie inside the current apps list.
                        Toast.makeText(mContext, apps.get(currentView.getId() - filterOffset).getTitle() + " Unlocked", Toast.LENGTH_LONG).show();
                        System.out.println("AppListAdapter.onActivityResult 111");
                    }
                }
            }
        }
    }
}
