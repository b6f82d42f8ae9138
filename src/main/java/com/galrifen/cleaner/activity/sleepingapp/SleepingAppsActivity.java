/*
 * Lists the apps that SleepingAppDatabase reports as sleeping in a RecyclerView, with an
 * AdsManager banner added to a container in the layout. onCreate wires the toolbar, views,
 * database and AppListHelper once. onStart reloads the list each time the activity becomes visible
 * and switches between the list and an empty-state text. The inner AppListAdapter reads the
 * activity's sleepingApps field directly, so that field must be loaded before the adapter is
 * attached. Each row's button hands its AppInfo to AppGoClickListener, which calls back into
 * sleepingAppHelper.
 */
package com.galrifen.cleaner.activity.sleepingapp;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.packages.AppInfo;
import com.galrifen.cleaner.sleepingapps.SleepingAppDatabase;
import com.galrifen.cleaner.util.AppListHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SleepingAppsActivity extends AppCompatActivity {
    private RecyclerView list;
    private TextView emptyView;
    
    /**
     * Replaced on every onStart; the adapter reads this field rather than holding its own copy, so
     * it always indexes the list loaded last.
     */
    private ArrayList<AppInfo> sleepingApps;
    private com.galrifen.cleaner.sleepingapps.SleepingAppDatabase appRepository;
    
    /**
     * Package-private so AppGoClickListener can reach it through the adapter's activity field; it
     * is set at the end of onCreate, before any row can exist.
     */
    AppListHelper sleepingAppHelper;

    private LinearLayout adsBannerContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepingapp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.sleepingapps));

        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = (TextView) findViewById(R.id.noApps);

        // Built with this activity as context and queried in onStart.
        appRepository = new SleepingAppDatabase(this);

        list = (RecyclerView) findViewById(R.id.list);

        adsBannerContainer = (LinearLayout) findViewById(R.id.adsBannerSleeping);

        // The banner view is added once per onCreate, so a recreated activity gets a new view.
        adsBannerContainer.addView(AdsManager.getInstance().getBannerView(this));

        sleepingAppHelper = new AppListHelper(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.sleepingappsmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity; the info item opens a dialog whose OK button only
        // dismisses it, since its listener is null. In both cases the superclass result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if(item.getItemId() == R.id.action_info){
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.info))
                    .setMessage(getResources().getString(R.string.sleepingapp_info_text))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("start>>>", "onStart: ");

        // Loading in onStart rather than onCreate means that returning from the opened app shows
        // the database's current contents.
        sleepingApps = appRepository.getSleepingApps();

        // A null and an empty result both show the empty-state text. Otherwise a fresh layout
        // manager and adapter are installed, which also resets lastAnimatedPosition to -1 so rows
        // animate again.
        if (sleepingApps != null && sleepingApps.size() > 0) {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            list.setLayoutManager(new LinearLayoutManager(this));
            AppListAdapter adapter = new AppListAdapter();

            list.setAdapter(adapter);


        } else {
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

    }

    class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

        /**
         * Highest position animated so far; only positions beyond it slide in. For example, after
         * positions 0 to 5 are bound it is 5, so rebinding 3 skips the animation while binding 6
         * runs it and sets the value to 6.
         */
        int lastAnimatedPosition = -1;

        // Enclosing activity, reached by AppGoClickListener
        final SleepingAppsActivity activity = SleepingAppsActivity.this;

        /**
         * Private, so the enclosing activity is the only place that builds an adapter, in onStart.
         */
        private AppListAdapter() {
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView name;
            private TextView version;
            private TextView uninstallDateText;
            private TextView installDateText;
            private Button goButton;

            public AppViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.img_icon);
                name = (TextView) itemView.findViewById(R.id.txt_title);
                uninstallDateText = (TextView) itemView.findViewById(R.id.txt_uninstall);
                installDateText = (TextView) itemView.findViewById(R.id.txt_install);
                version = (TextView) itemView.findViewById(R.id.txt_version);
                goButton = (Button) itemView.findViewById(R.id.btn_go);

            }
        }


        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            // RecyclerView passes only positions below getItemCount, which is sleepingApps.size().
            AppInfo app = sleepingApps.get(position);
            holder.icon.setImageURI(Uri.parse(app.iconPath));
            holder.name.setText(app.appName);
            holder.uninstallDateText.setText(formatDate(app.sizeBytes, "dd/MM/yyyy"));
            holder.version.setText(app.versionCode);
            holder.installDateText.setText(formatDate(app.installTime, "dd/MM/yyyy"));
            // A new listener on each bind, so a recycled row's button opens the app now shown in
            // it, not the one bound earlier.
            holder.goButton.setOnClickListener(new AppGoClickListener(this, app));
            if (position > lastAnimatedPosition) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastAnimatedPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return sleepingApps.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the RecyclerView.
            View view = getLayoutInflater().inflate(R.layout.sleeping_item, null);
            return new AppViewHolder(view);
        }
    }

    /**
     * Takes epoch milliseconds and renders them with the given SimpleDateFormat pattern in the
     * default time zone and locale. A new formatter is made on each call, so no formatter state is
     * shared between calls; an invalid pattern throws IllegalArgumentException.
     */
    public static String formatDate(long uninstallTime, String format) {
        final SimpleDateFormat formatter = new SimpleDateFormat(format);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(uninstallTime);
        return formatter.format(calendar.getTime());
    }

}
