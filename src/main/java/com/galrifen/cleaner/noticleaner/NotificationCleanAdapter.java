/*
 * RecyclerView adapter for the per-app list: each row shows an app's icon, its name and a switch
 * that is on unless the package is in the stored disabled list. updateItems swaps in a new app
 * list and reloads disabledPackages from NotificationDatabase before redrawing. onBindViewHolder
 * reads that list, so updateItems must run before rows bind. Each bound switch gets a new
 * AppToggleListener, which writes through this adapter's prefs and disabledPackages. Row taps
 * reach an AdapterView-style listener through dispatchClick, and each row animates in once per new
 * highest position.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import java.util.List;

import weltabex.appsbackup.AppInfo;

public class NotificationCleanAdapter extends RecyclerView.Adapter<NotificationCleanAdapter.CleanViewHolder> {
    /**
     * This field and the two below are package-visible so AppToggleListener can update prefs and
     * disabledPackages and can send broadcasts through context.
     */
    Context context;
    /**
     * Package names whose switch shows off; this stays null until updateItems runs.
     */
    List<String> disabledPackages;
    NotificationDatabase prefs;
    private List<AppInfo> items;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public NotificationCleanAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
        // Each adapter opens its own NotificationDatabase on the given context.
        this.prefs = new NotificationDatabase(context);
    }

    private void dispatchClick(CleanViewHolder viewHolder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    private void dispatchLongClick(CleanViewHolder viewHolder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    private void animateItem(View view, int position) {
        // Scrolling back to rows that were already shown plays no animation.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.appsbackup_bottom_to_top));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(List<AppInfo> items) {
        // The given list is kept as is, and notifyDataSetChanged rebinds every visible row against
        // the reloaded disabled set.
        this.items = items;
        this.disabledPackages = prefs.getAppList();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CleanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_clean_row, parent, false);
        return new CleanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CleanViewHolder holder, int position) {
        AppInfo appInfo = items.get(position);
        if (appInfo != null) {
            // A bitmap held on AppInfo is used first. Otherwise the installed app's icon is
            // fetched, with the default icon used if the lookup throws.
            final Bitmap icon = appInfo.getAppIconBitmap();
            if (icon != null) {
                holder.app_icon.setImageBitmap(icon);
            } else {
                try {
                    Drawable drawable = null;
                    PackageInfo info = context.getPackageManager().getPackageInfo(appInfo.getPackageName(), PackageManager.GET_PERMISSIONS);
                    drawable = context.getPackageManager().getApplicationIcon(info.applicationInfo);
                    if (drawable != null)
                        holder.app_icon.setImageDrawable(drawable);
                    else
                        holder.app_icon.setImageResource(R.drawable.ic_launcher);
                } catch (Exception e) {
                    holder.app_icon.setImageResource(R.drawable.ic_launcher);
                }
            }


            holder.titleView.setText(appInfo.getAppName());
            // setChecked does not fire an OnClickListener, so restoring the state here writes
            // nothing back.
            holder.enable.setChecked(!(disabledPackages.contains(appInfo.getPackageName())));
            // A recycled row gets a new listener bound to this item, replacing the one for the
            // previous item.
            holder.enable.setOnClickListener(new AppToggleListener(this, appInfo));
        }
        System.out.println("NotificationAdapter.onBindViewHolder ");
        // Runs even for a null item, so the animated-position mark still advances.
        animateItem(holder.container, position);
    }

    @Override
    public void onViewDetachedFromWindow(CleanViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running entry animation when a row leaves the window so the recycled view
        // starts clean.
        holder.clearAnimation();
    }

    protected class CleanViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private LinearLayout container;
        private ImageView app_icon;
        private TextView titleView;
        private SwitchCompat enable;

        public CleanViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            app_icon = (ImageView) itemView.findViewById(R.id.img_category);
            titleView = (TextView) itemView.findViewById(R.id.txt_medianame);
            enable = (SwitchCompat) itemView.findViewById(R.id.enable);
            itemView.setOnClickListener(this);
        }

        public void clearAnimation() {
            container.clearAnimation();
        }

        @Override
        public void onClick(View view) {
            dispatchClick(this);
        }

        @Override
        public boolean onLongClick(View view) {
            dispatchLongClick(this);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
