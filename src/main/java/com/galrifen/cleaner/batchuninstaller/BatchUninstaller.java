/*
 * Shows every launchable app that is neither a system app nor this app, each with its icon, label,
 * file size and a check box, and uninstalls the checked ones on request. loadApps fills data off
 * the UI thread and then builds a fresh BatchAdapter, whose checked array tracks the ticks and
 * drives the button's state and count. Pressing the button queues the checked package names in
 * pending, and uninstallNext and onActivityResult hand them to the system one at a time. When the
 * queue runs dry, the list is loaded again, so removed apps drop out and every tick is cleared.
 */
package com.galrifen.cleaner.batchuninstaller;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppListHelper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the user-installed apps (the ones the home card counts) with a check box each. The button
 * uninstalls the checked apps through the system's ACTION_DELETE prompt, one prompt after another;
 * the list is loaded again once the last prompt closes.
 */
public class BatchUninstaller extends AppCompatActivity {
    /**
     * Tags the uninstall prompt so that onActivityResult can tell its return apart from other
     * results.
     */
    private static final int REQUEST_UNINSTALL = 76;

    /**
     * Replaced as a whole by loadApps on the UI thread rather than changed in place, so an adapter
     * always reads a list of one size.
     */
    List<AppItem> data = new ArrayList<>();
    private BatchAdapter adapter;
    private RecyclerView list;
    private Button uninstallButton;
    // Packages still waiting for their uninstall prompt.
    private final ArrayDeque<String> pending = new ArrayDeque<>();

    /**
     * One row of the list; selected is the tick state that onBindViewHolder restores when a row
     * view is reused.
     */
    static class AppItem {
        String packageName;
        String name;
        Drawable icon;
        String size;
        boolean selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_uninstaller);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.batch_uninstaller_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list = findViewById(R.id.batch_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        uninstallButton = findViewById(R.id.batch_uninstall_button);
        uninstallButton.setText(getString(R.string.batch_uninstall_count, 0));
        // Each press queues all checked packages and starts the chain of prompts.
        uninstallButton.setOnClickListener(v -> {
            for (int i = 0; i < data.size(); i++) {
                if (adapter.checked[i]) {
                    pending.add(data.get(i).packageName);
                }
            }
            uninstallNext();
        });
        loadApps();
    }

    /**
     * Reads the apps on a background thread (icons and labels are slow to load) and shows them
     * sorted by name, none checked.
     */
    private void loadApps() {
        new Thread(() -> {
            AppListHelper appHelper = new AppListHelper(this);
            PackageManager pm = getPackageManager();
            List<AppItem> apps = new ArrayList<>();
            for (ResolveInfo resolveInfo : appHelper.getInstalledApps()) {
                ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
                // System apps cannot be removed through this screen, and this app is left out so
                // it never offers to uninstall itself.
                if (appHelper.isSystemApp(info) || info.packageName.equals(getPackageName())) {
                    continue;
                }
                AppItem app = new AppItem();
                app.packageName = info.packageName;
                app.name = info.loadLabel(pm).toString();
                app.icon = info.loadIcon(pm);
                // Only the file at sourceDir is counted, so the size shown is that file's length,
                // not data or cache.
                app.size = appHelper.formatSize(new File(info.sourceDir).length());
                apps.add(app);
            }
            // Sorting ignores case, so "alpha" comes before "Beta".
            Collections.sort(apps, (a, b) -> a.name.compareToIgnoreCase(b.name));
            runOnUiThread(() -> {
                // data must be set before the adapter is built, because the adapter sizes checked
                // from data.size() when it is created; the reverse order would leave checked at
                // the old length.
                data = apps;
                adapter = new BatchAdapter();
                list.setAdapter(adapter);
                // A new adapter starts with nothing checked, so this resets the button to disabled
                // with a count of 0.
                adapter.updateButtonBackground();
            });
        }).start();
    }

    private void uninstallNext() {
        // poll returns null on an empty queue, which is the signal that every prompt has been
        // shown.
        String packageName = pending.poll();
        if (packageName == null) {
            loadApps();
        } else {
            // Started for a result, so that onActivityResult fires once the user closes this
            // prompt and the next one can open.
            startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)), REQUEST_UNINSTALL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_UNINSTALL) {
            // The result code is not checked, so both a confirmed and a cancelled uninstall move
            // on to the next package.
            uninstallNext();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen, yet the call still reports super's result.
        return super.onOptionsItemSelected(item);
    }

    class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.AppViewHolder> {
        final BatchUninstaller batchUninstaller = BatchUninstaller.this;
        // checked[i] mirrors data.get(i).selected; BatchItemClickListener keeps both.
        boolean[] checked = new boolean[data.size()];

        // The button is enabled and red while any app is checked, and shows how many are.
        void updateButtonBackground() {
            // Example: checked {true, false, true} gives a count of 2, so the button is enabled,
            // red and shows 2.
            int count = 0;
            for (boolean c : checked) {
                if (c) {
                    count++;
                }
            }
            uninstallButton.setEnabled(count > 0);
            uninstallButton.setBackgroundResource(count > 0 ? R.drawable.batch_button_on : R.drawable.batch_button_off);
            uninstallButton.setText(getString(R.string.batch_uninstall_count, count));
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(getLayoutInflater().inflate(R.layout.batch_uninstaller_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            AppItem app = data.get(position);
            holder.icon.setImageDrawable(app.icon);
            holder.name.setText(app.name);
            holder.size.setText(app.size);
            holder.check.setChecked(app.selected);
            // A new listener is made on each bind so it holds this row's current position and
            // holder, since recycled views move between positions.
            holder.layout.setOnClickListener(new BatchItemClickListener(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            // The row; its CheckBox is a direct child, which BatchItemClickListener relies on.
            ViewGroup layout;
            ImageView icon;
            TextView name;
            TextView size;
            CheckBox check;

            AppViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.batch_item_layout);
                icon = view.findViewById(R.id.batch_item_icon);
                name = view.findViewById(R.id.batch_item_name);
                size = view.findViewById(R.id.batch_item_size);
                check = view.findViewById(R.id.batch_item_check);
            }
        }
    }
}
