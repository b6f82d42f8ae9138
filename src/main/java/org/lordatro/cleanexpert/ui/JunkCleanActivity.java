/*
 * Scans for junk on a background thread, then lists one checkable row per group from
 * JunkGroup.CACHE to JunkGroup.TEMP, each with its formatted size, and shows the sum of the sizes.
 * Rows whose size is above zero start checked. The row position equals the group key, and both the
 * show and clean loops rely on that. Clean turns the checked rows back into groups on the UI
 * thread and has JunkDataAPI delete them on another thread. It then shows the bytes freed and
 * scans again. The button is disabled from the start of each scan or clean until show runs, so
 * groups and the rows stay in step while work runs.
 */
package org.lordatro.cleanexpert.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

import org.lordatro.cleanexpert.api.JunkDataAPI;
import org.lordatro.cleanexpert.model.JunkGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Junk clean screen: scans in the background and lists each junk group with its size, checked when
 * it holds anything. Clean deletes the checked groups' files, shows what was freed and scans again.
 */
public class JunkCleanActivity extends AppCompatActivity {
    // Titles by group key, JunkGroup.CACHE to JunkGroup.TEMP.
    private static final int[] TITLES = {R.string.junkclean_cache, R.string.junkclean_apk,
            R.string.junkclean_log, R.string.junkclean_temp};

    private JunkDataAPI junkData;
    /**
     * Latest scan result by group key. Each show replaces it whole, and clean reads it to turn
     * checked positions back into groups. It is null until the first scan ends, a gap the disabled
     * button covers.
     */
    private HashMap<Integer, JunkGroup> groups;
    private ListView listView;
    private TextView totalView;
    private TextView freedView;
    private Button cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junkclean_activity);
        listView = findViewById(R.id.junkclean_list);
        totalView = findViewById(R.id.junkclean_total);
        freedView = findViewById(R.id.junkclean_freed);
        cleanButton = findViewById(R.id.junkclean_button);
        // Multiple choice makes getCheckedItemPositions in clean report the check state of each
        // row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cleanButton.setOnClickListener(view -> clean());
        junkData = new JunkDataAPI(this);
        scan();
    }

    private void scan() {
        cleanButton.setEnabled(false);
        totalView.setText(R.string.junkclean_scanning);
        // The scan runs off the UI thread, and its result touches views only inside runOnUiThread.
        new Thread(() -> {
            HashMap<Integer, JunkGroup> found = junkData.scan();
            runOnUiThread(() -> show(found));
        }).start();
    }

    private void show(HashMap<Integer, JunkGroup> found) {
        groups = found;
        List<String> rows = new ArrayList<>();
        long total = 0;
        // Expects scan to return an entry for every key in the range, since each get is
        // dereferenced. Example: sizes 1000, 0, 0 and 24 give a total of 1024.
        for (int type = JunkGroup.CACHE; type <= JunkGroup.TEMP; type++) {
            rows.add(getString(TITLES[type]) + "  " + Formatter.formatFileSize(this, groups.get(type).size));
            total += groups.get(type).size;
        }
        // The checks are set after the new adapter so that they apply to its rows.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int type = JunkGroup.CACHE; type <= JunkGroup.TEMP; type++) {
            // A group of 0 bytes starts unchecked, so pressing Clean without changes skips it.
            listView.setItemChecked(type, groups.get(type).size > 0);
        }
        totalView.setText(getString(R.string.junkclean_total, Formatter.formatFileSize(this, total)));
        cleanButton.setEnabled(true);
    }

    private void clean() {
        cleanButton.setEnabled(false);
        // Positions are group keys, so checked.get(type) tells whether that group's row is
        // checked. A row never touched reads false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<JunkGroup> selected = new ArrayList<>();
        // The selection is built on the UI thread before the worker starts, so the worker never
        // reads view state.
        for (int type = JunkGroup.CACHE; type <= JunkGroup.TEMP; type++) {
            if (checked.get(type)) {
                selected.add(groups.get(type));
            }
        }
        // Groups are cleaned in order and the bytes each clean call returns are added up. With
        // nothing checked, freed stays 0.
        new Thread(() -> {
            long freed = 0;
            for (JunkGroup group : selected) {
                freed += junkData.clean(group);
            }
            // The copy exists because the lambda can capture only an effectively final variable,
            // and freed changes in the loop.
            long total = freed;
            runOnUiThread(() -> {
                freedView.setText(getString(R.string.junkclean_freed, Formatter.formatFileSize(this, total)));
                // The rescan refreshes the sizes after deletion and re-enables the button once its
                // results are shown.
                scan();
            });
        }).start();
    }
}
