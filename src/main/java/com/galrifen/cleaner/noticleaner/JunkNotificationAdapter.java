/*
 * RecyclerView adapter that shows stored NotificationInfo records as rows with an icon, title,
 * body text and time. A tap on a row goes through JunkViewHolder to dispatchClick, which forwards
 * the adapter position to an AdapterView-style listener with a null parent. Each row animates in
 * once, the first time a higher position binds. clear and ClearFirstTask call each other through a
 * Handler to remove rows one at a time and then empty the rest. removeAt and addItem change items
 * and tell the RecyclerView in the same step.
 */
package com.galrifen.cleaner.noticleaner;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JunkNotificationAdapter extends RecyclerView.Adapter<JunkNotificationAdapter.JunkViewHolder> {
    /**
     * ClearFirstTask removes from this list directly; the constructor keeps the caller's list as
     * given.
     */
    List<NotificationInfo> items;
    /**
     * Holds one flag per item; it is sized at construction and rebuilt all false by addItem.
     */
    public boolean selected[];
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Highest position animated so far; it starts at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Captured once at construction; each row compares its day against it, so a long-lived adapter
     * keeps its original idea of today.
     */
    private Calendar nowCalendar = Calendar.getInstance();
    /**
     * hh is the 12-hour clock with an AM/PM marker, e.g. 02:05 PM, using the default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Formats as day and short month name, e.g. 07 Mar.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
    /**
     * Counts the rows clear has removed one by one. It is never reset, so after ten stepped
     * removals any later clear empties the list at once.
     */
    private int count;

    public JunkNotificationAdapter(Context context, List<NotificationInfo> items) {
        this.context = context;
        this.items = items;
        this.selected = new boolean[this.items.size()];
        this.nowCalendar.setTime(new Date());
    }

    private void dispatchClick(JunkViewHolder viewHolder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    private void dispatchLongClick(JunkViewHolder viewHolder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    /**
     * Only a position beyond the highest already animated starts the bottom-to-top animation, so
     * scrolling back up or rebinding plays nothing.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.appsbackup_bottom_to_top));
            lastAnimatedPosition = position;
        }
    }

    public void removeAt(int position) {
        items.remove(position);
        // notifyItemRemoved lets RecyclerView animate just that row instead of redrawing
        // everything.
        notifyItemRemoved(position);
    }

    // Removes the first items one at a time with a delay, then drops the rest at once.
    public void clear() {
        try {
            // An empty list ends the loop, since ClearFirstTask calls back here after each
            // removal.
            if (items.size() > 0) {
                // With 15 items, ten calls each post one removal 300 ms apart, leaving 5, and the
                // eleventh call drops those 5 at once.
                if (count < 10) {
                    count++;
                    // new Handler() binds to the calling thread's Looper, so clear must run on a
                    // thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new ClearFirstTask(this), 300);
                } else {
                    items.clear();
                    notifyDataSetChanged();
                }
            }
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception ex) {
            // An IndexOutOfBoundsException is swallowed above and ends the loop. Any other failure
            // finishes the screen, which requires context to be an Activity.
            System.out.println("exception junk notification adapter " + ex);
            ((Activity) context).finish();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public JunkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_junk_row, parent, false);
        return new JunkViewHolder(view);
    }

    public void addItem(NotificationInfo appInfo) {
        // The newest item goes on top, and selected is rebuilt at the new size, losing any earlier
        // flags.
        items.add(0, appInfo);
        this.selected = new boolean[items.size()];
        notifyItemInserted(0);
    }

    @Override
    public void onBindViewHolder(JunkViewHolder holder, int position) {
        NotificationInfo appInfo = items.get(position);
        if (appInfo != null) {
            try {
                // The notification's own large icon bytes come first. Otherwise the app's icon is
                // used, and the default icon is used if the package lookup throws.
                if (appInfo.largeIcon != null)
                    holder.app_icon.setImageBitmap(BitmapFactory.decodeByteArray(appInfo.largeIcon, 0, appInfo.largeIcon.length));
                else {
                    Drawable icon = null;
                    PackageInfo info = context.getPackageManager().getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
                    icon = context.getPackageManager().getApplicationIcon(info.applicationInfo);
                    if (icon != null)
                        holder.app_icon.setImageDrawable(icon);
                    else
                        holder.app_icon.setImageResource(R.drawable.ic_launcher);
                }
            } catch (Exception e) {
                holder.app_icon.setImageResource(R.drawable.ic_launcher);
            }

            // A null or empty title falls back to the ticker text.
            if (appInfo.title != null && !appInfo.title.equals("")) {
                holder.titleView.setText(appInfo.title);
            } else {
                holder.titleView.setText(appInfo.ticker);
            }
            // The body uses bigText first, then text, then subtext rendered as HTML, and finally
            // the "more" string.
            if (appInfo.bigText != null && appInfo.bigText.length() > 0) {
                holder.bodyView.setText(appInfo.bigText);
            } else if (appInfo.text != null && appInfo.text.length() > 0) {
                holder.bodyView.setText(appInfo.text);
            } else if (appInfo.subtext != null && appInfo.subtext.length() > 0) {
                holder.bodyView.setText(Html.fromHtml(appInfo.subtext));
            } else {
                holder.bodyView.setText(context.getString(R.string.more));
            }

            // time holds epoch milliseconds as decimal text.
            if (appInfo.time != null) {
                calendar.setTimeInMillis(Long.parseLong(appInfo.time));
                // A time on the same year and day of year as nowCalendar shows the clock time,
                // e.g. 09:15 AM; any other day shows the date, e.g. 12 Jan.
                if (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                        && calendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
                    holder.timeView.setText(timeFormat.format(calendar.getTime()));
                } else {
                    holder.timeView.setText(dateFormat.format(calendar.getTime()));
                }
            }
            System.out.println("JunkNotificationAdapter.onBindViewHolder " + appInfo.title);
            // The stored Intent is unmarshalled here only to be printed.
            if (appInfo.intent != null) {
                try {
                    Intent parcelable = ParcelUtils.unmarshallParcelable(appInfo.intent, Intent.CREATOR);
                    System.out.println("JunkNotificationAdapter.onBindViewHolder " + parcelable);
                } catch (Exception e) {
                    System.out.println("JunkNotificationAdapter.onBindViewHolder " + e);
                }
            }
            System.out.println("JunkNotificationAdapter.onBindViewHolder " + appInfo.subtext);

        }
        // Runs even for a null item, so that row still raises the animated-position mark.
        animateItem(holder.container, position);
    }

    @Override
    public void onViewDetachedFromWindow(JunkViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A detached row stops its entry animation so a recycled view does not carry it over.
        holder.clearAnimation();
    }

    /**
     * Caches a row's child views and sends taps to the adapter's dispatch methods.
     */
    protected class JunkViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private LinearLayout container;
        private ImageView app_icon;
        private TextView titleView;
        private TextView tickerView;
        private TextView timeView;
        private TextView bodyView;

        public JunkViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            app_icon = (ImageView) itemView.findViewById(R.id.img_category);
            titleView = (TextView) itemView.findViewById(R.id.txt_medianame);
            tickerView = (TextView) itemView.findViewById(R.id.txt_ticker);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            bodyView = (TextView) itemView.findViewById(R.id.txt_text);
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
            // Returning false leaves the long press unconsumed, so normal handling continues.
            return false;
        }
    }
}
