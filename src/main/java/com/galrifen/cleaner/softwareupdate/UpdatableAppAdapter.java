/*
 * Binds app rows to a RecyclerView and filters them by name. displayedApps is the caller's own
 * list rather than a copy, while allApps is a snapshot taken once in the constructor. filter
 * rebuilds displayedApps from that snapshot and redraws. Both the row and its button open the
 * details screen through listeners that hold the bound position.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdatableAppAdapter extends RecyclerView.Adapter<UpdatableAppAdapter.AppViewHolder> {
    /**
     * Filled once from displayedApps at construction. Later additions to the caller's list never
     * reach it, so filter cannot bring them back.
     */
    private List<AppInfo> allApps;
    Context context;
    public List<AppInfo> displayedApps;
    /**
     * Set by filter: true when no app matched the query, false otherwise.
     */
    public boolean showEmptyMessage;
    /**
     * Picks the button label by a case-insensitive match against two fixed strings. A null type
     * throws in onBindViewHolder.
     */
    String type;

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Reads the fields as the fragment filled them: the path field holds the formatted size,
        // and the packageName field holds the date text.
        holder.imageView.setImageDrawable(this.displayedApps.get(position).getImage());
        holder.appName.setText(this.displayedApps.get(position).getAppName());
        holder.sizeText.setText(String.valueOf(this.displayedApps.get(position).getPath()));
        holder.dateText.setText(this.displayedApps.get(position).getPackageName());
        if (!this.type.equalsIgnoreCase("AN_FIREBASE_SOFTAWARE_FIX_UPDATE_APPS") && !this.type.equalsIgnoreCase("AN_FIREBASE_SOFTAWARE_TENTATIVE_APPS")) {
            holder.checkButton.setText(R.string.check_now);
        } else {
            holder.checkButton.setText(R.string.update_now);
        }
        // Each bind creates new listeners that capture this position. filter calls
        // notifyDataSetChanged, which rebinds the rows, so each position indexes the current
        // filtered list.
        holder.checkButton.setOnClickListener(new CheckUpdateClickListener(this, position));
        holder.layout.setOnClickListener(new AppItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.displayedApps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.updatedownloadedapplistview, parent, false);
        return new AppViewHolder(v);
    }

    UpdatableAppAdapter(Context activity, List<AppInfo> items, String type2) {
        this.context = activity;
        this.displayedApps = items;
        this.allApps = new ArrayList<>();
        // Only the contents are copied, so allApps keeps every item even after filter clears
        // displayedApps.
        this.allApps.addAll(this.displayedApps);
        this.type = type2;
    }

    final boolean isNetworkConnected() {
        // When there is no active network, the device counts as disconnected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Matches substrings case-insensitively under the default locale, so "ma" keeps "Maps" and
     * "Gmail". An empty string restores every app, and null throws NullPointerException from
     * toLowerCase.
     */
    public void filter(String charText) {
        String charText2 = charText.toLowerCase(Locale.getDefault());
        // Clearing displayedApps also empties the list the fragment holds, since both refer to one
        // object.
        this.displayedApps.clear();
        if (charText2.length() == 0) {
            this.displayedApps.addAll(this.allApps);
        } else {
            for (AppInfo s : this.allApps) {
                if (s.getAppName().toString().toLowerCase(Locale.getDefault()).contains(charText2)) {
                    this.displayedApps.add(s);
                }
            }
        }
        System.out.println("BatchUninstallerAdapter.filter " + this.allApps.size() + " " + this.displayedApps.size());
        if (this.displayedApps.size() == 0) {
            this.showEmptyMessage = true;
            System.out.println("BatchUninstaller.onQueryTextChange ");
        } else {
            this.showEmptyMessage = false;
        }
        notifyDataSetChanged();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        private Button checkButton;
        private TextView dateText;
        private ImageView imageView;
        private RelativeLayout layout;
        private TextView sizeText;
        private TextView appName;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iconList);
            this.appName = (TextView) itemView.findViewById(R.id.listViewAppDisplay);
            this.sizeText = (TextView) itemView.findViewById(R.id.listViewApkSize);
            this.dateText = (TextView) itemView.findViewById(R.id.listViewInstallationDate);
            this.checkButton = (Button) itemView.findViewById(R.id.listViewClickUpdate);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.holeLayoutClick);
        }
    }
}
