package com.galrifen.cleaner.noticleaner;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import java.util.List;

/**
 * Lists the notifications the cleaner stored, newest first. A tap opens one (JunkItemClickListener),
 * "clear all" empties the store; with nothing stored an empty view shows. The menu opens the
 * cleaner's settings.
 */
public class JunkNotificationsActivity extends AppCompatActivity {
    JunkNotificationAdapter junkAdapter;
    /**
     * True while there are rows a clear can remove.
     */
    boolean ready;
    private RecyclerView recyclerView;
    private View emptyView;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticlean_junk_activity);
        // The theme has no action bar: the toolbar carries the settings menu.
        setSupportActionBar(findViewById(R.id.toolbar));
        recyclerView = findViewById(R.id.noticlean_list);
        emptyView = findViewById(R.id.noticlean_empty);
        clearButton = findViewById(R.id.noticlean_clear_all);
        NotificationDatabase db = new NotificationDatabase(this);
        // The adapter and the click listener share this list, so their positions stay in step.
        List<NotificationInfo> notifications = db.getNotifications();
        junkAdapter = new JunkNotificationAdapter(this, notifications);
        junkAdapter.setOnItemClickListener(new JunkItemClickListener(this, notifications, db));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NotificationDividerDecoration(this));
        recyclerView.setAdapter(junkAdapter);
        clearButton.setOnClickListener(new ClearAllClickListener(this, db));
        ready = !notifications.isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (junkAdapter.getItemCount() == 0) {
            showNoDataView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings).setOnMenuItemClickListener(item -> {
            startActivity(new Intent(this, NotificationCleanerActivity.class));
            return true;
        });
        return true;
    }

    /**
     * The adapter removes up to ten rows 300 ms apart and then the rest; the empty view follows.
     */
    void delayedClear() {
        int steps = Math.min(junkAdapter.getItemCount(), 10);
        junkAdapter.clear();
        new Handler().postDelayed(new RefreshTask(this), (steps + 1) * 300L);
    }

    void showNoDataView() {
        recyclerView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is stored any more, so the count notification goes.
     */
    void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(9090);
    }
}
