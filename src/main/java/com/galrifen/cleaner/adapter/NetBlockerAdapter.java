/*
 * Lists per-app network rules, each with a switch that blocks or unblocks the app on every
 * network. A toggle sets both wifi_blocked and other_blocked and passes the rule to updateRule. It
 * also changes a running count of blocked apps, stores that count in AppSharedPreferences and
 * sends it as a "custom-message" local broadcast under "status". updateRule writes the rule's
 * flags into several SharedPreferences files and copies them onto the rules of related packages
 * found in allRules. For the top-level call it also refreshes the list, cancels the rule's
 * notification and reloads ServiceSinkhole.
 */
package com.galrifen.cleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.appusages.UsageUtils;
import com.galrifen.cleaner.netblocker.AppSharedPreferences;
import com.galrifen.cleaner.netblocker.Rule;
import com.galrifen.cleaner.netblocker.ServiceSinkhole;
import com.galrifen.cleaner.util.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public class NetBlockerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter has a single row type, and binding handles only rows of that type.
     */
    private final int defaultViewType = 1;
    private Context context;
    /**
     * mData is this adapter's own displayed list; allRules is the caller's list from setRules,
     * held by reference.
     */
    private List<Rule> mData, allRules = new ArrayList<>();
    private int iconSize;
    private AppSharedPreferences appPreference;
    private int wifiBlockedCount;

    public NetBlockerAdapter(Context context) {
        appPreference = new AppSharedPreferences(context);
        this.context = context;
        mData = new ArrayList<>();
        wifiBlockedCount = 0;
        TypedValue tv = new TypedValue();
        this.context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
        // Icon side in pixels: the theme's list item height converted to pixels, then multiplied
        // by density, plus one, rounded. Example: a 48dp height at density 2.0 gives 96 px, and 96
        // × 2.0 + 1 = 193.
        iconSize = Math.round(TypedValue.complexToDimensionPixelSize(tv.data, this.context.getResources().getDisplayMetrics()) * this.context.getResources().getDisplayMetrics().density + 1);
        // The count starts from the stored value and is then moved by toggles; it is not recounted
        // from the rules.
        wifiBlockedCount = appPreference.getWifiBlockedSize();
    }

    private Rule getRule(int index) {
        // Returns null for an index past the end of mData instead of throwing.
        if (mData.size() > index) {
            return mData.get(index);
        }
        return null;
    }

    public void resetAllBlocked() {
        // mData is rebuilt in the same order from this copy. Each updateRule call is top-level, so
        // the list is notified and ServiceSinkhole reloaded once per rule.
        List<Rule> copyData = new ArrayList<>(mData);
        mData.clear();
        for (int x = 0; x < copyData.size(); x++) {
            Rule rule = copyData.get(x);
            rule.wifi_blocked = false;
            rule.other_blocked = false;
            updateRule(this.context, rule, true, allRules);
            mData.add(rule);
        }
        Intent localMessage = new Intent("custom-message");

        // The count is set to zero directly, then stored and broadcast in the same way as after a
        // single toggle.
        wifiBlockedCount = 0;
        localMessage.putExtra("status", String.valueOf(wifiBlockedCount));
        appPreference.setWifiBlockedSize(wifiBlockedCount);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(localMessage);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        int viewType = viewHolder.getItemViewType();

        if (viewType == defaultViewType) {
            Rule rule = getRule(i);
            if (rule != null) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.mName.setText(rule.name);
                // Wi-Fi and mobile bytes are summed into one figure.
                holder.usageText.setText("Data Usage: " + UsageUtils.formatSize((rule.mWifiData + rule.mMobileData)));
                // A rule without an icon resource id shows the platform's default app icon.
                // Otherwise the icon is loaded from the app's own resources through an
                // android.resource URI, scaled to an iconSize square and decoded as RGB_565.
                if (rule.icon <= 0) {
                    holder.mIcon.setImageResource(android.R.drawable.sym_def_app_icon);
                } else {
                    Uri uri = Uri.parse("android.resource://" + rule.packageName + "/" + rule.icon);
                    RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                    requestManager.applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
                    requestManager.load(uri).override(iconSize, iconSize).into(holder.mIcon);
                }
                // A rule whose apply is false shows a disabled switch.
                holder.blockSwitch.setEnabled(rule.apply);

                // The listener is cleared first, so setting the checked state of a recycled row
                // does not fire the previous rule's listener and change that rule.
                holder.blockSwitch.setOnCheckedChangeListener(null);
                holder.blockSwitch.setChecked(rule.wifi_blocked);


                System.out.println("AdapterRule.onBindViewHolderssss outside" + rule.wifi_blocked + " " + rule.other_blocked);

                holder.blockSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                    // With the service switch off, turning a rule on shows Rule.alertDialog and
                    // turns the switch back off. That setChecked(false) re-enters this listener
                    // with isChecked false, which does nothing while the service is still off.
                    if (appPreference.getServiceSwitch()) {
                        rule.wifi_blocked = isChecked;
                        rule.other_blocked = isChecked;
                        updateRule(this.context, rule, true, allRules);

                        Intent localMessage = new Intent("custom-message");
                        if (isChecked) {
                            wifiBlockedCount++;
                            System.out.println("AdapterRule.onCheckedChanged plus" + wifiBlockedCount);
                            localMessage.putExtra("status", String.valueOf(wifiBlockedCount));
                            appPreference.setWifiBlockedSize(wifiBlockedCount);
                            String nam = rule.name;
                            AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NET_BLOCKER_" + nam + "ON");
                        } else {

                            // When unblocking, the count drops by one but never below zero.
                            if (wifiBlockedCount > 0) {
                                wifiBlockedCount--;
                            }
                            System.out.println("AdapterRule.onCheckedChanged minus" + wifiBlockedCount);
                            localMessage.putExtra("status", String.valueOf(wifiBlockedCount));
                            appPreference.setWifiBlockedSize(wifiBlockedCount);
                            String nam = rule.name;
                            AnalyticsLogger.logEvent2(context, "AN_FIREBASE_NET_BLOCKER_" + nam + "OFF");
                        }
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(localMessage);

                    } else {
                        if (isChecked) {
                            Rule.alertDialog(context);
                            holder.blockSwitch.setChecked(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View root = inflater.inflate(R.layout.adapter_netblocker, viewGroup, false);
        return new ViewHolder(root);
    }

    /**
     * mData gets its own copy of the entries, but the Rule objects are shared with data, so switch
     * changes are visible in the caller's list too.
     */
    public void setRules(List<Rule> data) {
        this.allRules = data;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    // Persists the rule's settings and applies them to the related packages as well.
    private void updateRule(Context context, final Rule entry, boolean root, List<Rule> listRules) {

        // Each flag has its own preferences file keyed by package name. A key is stored only when
        // the value differs from its default and is removed otherwise, so an absent key means the
        // default.
        SharedPreferences prefWifi = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
        SharedPreferences prefOther = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        SharedPreferences prefApply = context.getSharedPreferences("apply", Context.MODE_PRIVATE);
        SharedPreferences prefScreenWifi = context.getSharedPreferences("screen_wifi", Context.MODE_PRIVATE);
        SharedPreferences prefScreenOther = context.getSharedPreferences("screen_other", Context.MODE_PRIVATE);
        SharedPreferences prefRoaming = context.getSharedPreferences("roaming", Context.MODE_PRIVATE);
        SharedPreferences prefLockdown = context.getSharedPreferences("lockdown", Context.MODE_PRIVATE);
        SharedPreferences prefNotify = context.getSharedPreferences("notify", Context.MODE_PRIVATE);

        if (entry.wifi_blocked == entry.wifi_default) {
            System.out.println("AdapterRule.updateRule" + entry.packageName);
            prefWifi.edit().remove(entry.packageName).apply();
        } else {
            System.out.println("AdapterRule.updateRule" + entry.packageName + " " + entry.wifi_blocked);
            prefWifi.edit().putBoolean(entry.packageName, entry.wifi_blocked).apply();
        }

        if (entry.other_blocked == entry.other_default)
            prefOther.edit().remove(entry.packageName).apply();
        else
            prefOther.edit().putBoolean(entry.packageName, entry.other_blocked).apply();

        // apply defaults to true, so only false is stored; lockdown is stored only when true and
        // notify only when false.
        if (entry.apply)
            prefApply.edit().remove(entry.packageName).apply();
        else
            prefApply.edit().putBoolean(entry.packageName, entry.apply).apply();

        if (entry.screen_wifi == entry.screen_wifi_default)
            prefScreenWifi.edit().remove(entry.packageName).apply();
        else
            prefScreenWifi.edit().putBoolean(entry.packageName, entry.screen_wifi).apply();

        if (entry.screen_other == entry.screen_other_default)
            prefScreenOther.edit().remove(entry.packageName).apply();
        else
            prefScreenOther.edit().putBoolean(entry.packageName, entry.screen_other).apply();

        if (entry.roaming == entry.roaming_default)
            prefRoaming.edit().remove(entry.packageName).apply();
        else
            prefRoaming.edit().putBoolean(entry.packageName, entry.roaming).apply();

        if (entry.lockdown)
            prefLockdown.edit().putBoolean(entry.packageName, entry.lockdown).apply();
        else
            prefLockdown.edit().remove(entry.packageName).apply();

        if (entry.notify)
            prefNotify.edit().remove(entry.packageName).apply();
        else
            prefNotify.edit().putBoolean(entry.packageName, entry.notify).apply();

        entry.updateChanged(context);
        Log.i("NetBlockerFragment", "Updated " + entry);

        List<Rule> updated = new ArrayList<>();
        // Copies this rule's settings onto each rule in listRules whose package is in
        // entry.related; the recursive calls below then persist those rules.
        for (String pkg : entry.related) {
            for (Rule related : listRules) {
                if (related.packageName.equals(pkg)) {

                    related.wifi_blocked = entry.wifi_blocked;
                    related.other_blocked = entry.other_blocked;
                    related.apply = entry.apply;

                    related.screen_wifi = entry.screen_wifi;
                    related.screen_other = entry.screen_other;

                    related.roaming = entry.roaming;
                    related.lockdown = entry.lockdown;
                    related.notify = entry.notify;

                    updated.add(related);
                }
            }
        }

        // The top-level call works on a copy, so the caller's list is not changed; nested calls
        // share that copy and shrink it. Removing entry and the updated rules before recursing
        // stops cycles. Example: if A relates to B and B to A, updating A copies onto B and
        // removes both, and the call for B finds no A left, so it ends.
        List<Rule> lstRules = (root ? new ArrayList<>(listRules) : listRules);
        lstRules.remove(entry);
        for (Rule related : updated)
            lstRules.remove(related);
        for (Rule related : updated)
            updateRule(context, related, false, lstRules);

        // Only the top-level call refreshes the list, cancels the notification with id entry.uid
        // and reloads ServiceSinkhole, so a group of related rules does this once.
        if (root) {
            notifyDataSetChanged();

            NotificationManagerCompat.from(context).cancel(entry.uid);
            ServiceSinkhole.reload("rule changed", context, false);
        }
    }

    /**
     * Holds the views of one adapter_netblocker row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName, usageText;
        private ImageView mIcon;
        private Switch blockSwitch;

        ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.txt_appName);
            usageText = view.findViewById(R.id.txt_appUsage);
            mIcon = view.findViewById(R.id.img_app);
            blockSwitch = view.findViewById(R.id.switch_net_block);
        }
    }

}
