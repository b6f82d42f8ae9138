/*
 * Handles taps on the per-app lock switches in AppListAdapter's list, and records each choice in
 * the adapter's shared lockStates, lockList and selection fields. When a PIN is stored and is not
 * "na" in any case, switching on saves the row's package name and switching off saves "unlock". If
 * the row matches AppLockActivity's pending ids, the work is passed to the adapter's
 * applyLockSelections or releaseLockSelections instead. When the stored PIN is "NA", a dialog asks
 * the user to set one first, and StartPinLockListener or NotNowListener handles the answer.
 */
package com.galrifen.cleaner.applockapi;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.cleaner.R;

class AppLockClickListener implements View.OnClickListener {
    final AppListAdapter adapter;

    AppLockClickListener(final AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        final SwitchCompat toggle = (SwitchCompat) view;
        // The adapter keeps the tapped view, so later code can reach the switch that started this
        // click.
        this.adapter.currentView = view;
        // A null PIN matches neither this branch nor the dialog branch below, so the tap does
        // nothing.
        if (this.adapter.lockStore.getPin(this.adapter.mContext) != null && !this.adapter.lockStore.getPin(this.adapter.mContext).equalsIgnoreCase("na")) {
            System.out.println("AppListAdapter.onClick 122 " + this.adapter.lockList.size());
            if (toggle.isChecked()) {
                final AppListAdapter appListAdapter = this.adapter;
                // The count goes up before the pending check, so it also rises when
                // applyLockSelections takes over.
                ++appListAdapter.selection;
                System.out.println("Contatc id " + AppLockActivity.pendingMode);
                System.out.println("Contatc cur " + view.getId());
                // The row is pending if its id equals pendingMode, or if it equals pendingIndex
                // while both pendingMode and pendingIndex are positive.
                if (view.getId() == AppLockActivity.pendingMode || (view.getId() == AppLockActivity.pendingIndex && AppLockActivity.pendingMode > 0 && AppLockActivity.pendingIndex > 0)) {
                    this.adapter.applyLockSelections();
                } else {
                    toggle.setChecked(true);
                    this.adapter.lockStates[view.getId()] = true;
                    // The view id is the index into lockList and lockStates, but apps is offset by
                    // filterOffset; for example, id 5 with offset 2 reads apps entry 3.
                    this.adapter.lockList.set(view.getId(), this.adapter.apps.get(view.getId() - this.adapter.filterOffset).getPackageName());
                    if (this.adapter.lockStore.getPin(this.adapter.mContext) != null && !this.adapter.lockStore.getPin(this.adapter.mContext).equalsIgnoreCase("NA")) {
                        Log.i("locked>>>", "onClick: 1111");
                        Toast.makeText(this.adapter.mContext, this.adapter.apps.get(view.getId() - this.adapter.filterOffset).getTitle() + " Locked", Toast.LENGTH_LONG).show();
                    }
                    System.out.println("<<listsize=" + this.adapter.lockList.size());
                }
            } else if (view.getId() == AppLockActivity.pendingMode || (view.getId() == AppLockActivity.pendingIndex && AppLockActivity.pendingMode > 0 && AppLockActivity.pendingIndex > 0)) {
                this.adapter.releaseLockSelections();
            } else {
                final AppListAdapter appListAdapter2 = this.adapter;
                --appListAdapter2.selection;
                toggle.setChecked(false);
                this.adapter.lockStates[view.getId()] = false;
                // The "unlock" marker takes the place of the package name, so the list keeps its
                // length and each index stays tied to the same row.
                this.adapter.lockList.set(view.getId(), "unlock");
                Log.i("locked>>>", "onClick: 1111");
                Toast.makeText(this.adapter.mContext, this.adapter.apps.get(view.getId() - this.adapter.filterOffset).getTitle() + " Unlocked", Toast.LENGTH_LONG).show();
            }
        } else if (this.adapter.lockStore.getPin(this.adapter.mContext) != null && this.adapter.lockStore.getPin(this.adapter.mContext).equalsIgnoreCase("NA")) {
            // The dialog cannot be cancelled, so the user must choose OK, which starts PIN setup,
            // or NOT NOW, which unchecks the switch.
            new AlertDialog.Builder(this.adapter.mContext).setTitle("App Lock").setMessage("First you have to set password to lock this app.").setPositiveButton(android.R.string.ok, new StartPinLockListener(this)).setNegativeButton("NOT NOW", new NotNowListener(this, toggle)).setIcon(R.drawable.ic_launcher).setCancelable(false).show();
        }
    }
}
