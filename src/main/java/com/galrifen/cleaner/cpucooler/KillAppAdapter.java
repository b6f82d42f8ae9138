/*
 * Lists apps as label-and-icon rows and removes them one at a time from the top of the list. kill
 * removes the first row and hands off to a chain of eleven delayed step runnables, each removing
 * another head row 300 ms later. The last step opens the activity's dialog, so about 3600 ms pass
 * from kill to the dialog. The nested holder supplies the slide-out animation that plays as each
 * row is removed.
 */
package com.galrifen.cleaner.cpucooler;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

import java.util.ArrayList;

public class KillAppAdapter extends RecyclerView.Adapter<KillAppAdapter.CpuKillViewHolder> {

    /**
     * Shared with the step runnables, which reach into this list directly and always remove index
     * 0.
     */
    ArrayList<ApplicationInfo> data;

    /**
     * ShowKillDialogTask casts this to CPUKillActivity, so the adapter must be built with that
     * activity or the final step throws ClassCastException.
     */
    Context context;

    public KillAppAdapter(ArrayList<ApplicationInfo> arrayList, Context context) {
        this.data = arrayList;
        this.context = context;
    }

    public CpuKillViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CpuKillViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cpu_kill_view, viewGroup, false));
    }

    public void onBindViewHolder(CpuKillViewHolder cpuKillViewHolder, int i) {
        // Label and icon are loaded through the PackageManager on every bind rather than cached
        // with the item.
        cpuKillViewHolder.name.setText(this.data.get(i).loadLabel(this.context.getPackageManager()));
        cpuKillViewHolder.icon.setImageDrawable(this.data.get(i).loadIcon(this.context.getPackageManager()));
    }

    public int getItemCount() {
        return this.data.size();
    }

    // Removes the first item, then keeps removing one item every 300 ms through the step chain
    public void kill() {
        // Counting this call, the chain performs twelve remove(0) calls, so data needs at least
        // twelve entries; on an empty list remove(0) throws IndexOutOfBoundsException.
        this.data.remove(0);
        // Notifying a one-item range at 0 lets RecyclerView animate just that row instead of
        // redrawing the whole list.
        notifyItemRangeRemoved(0, 1);
        // The no-argument Handler binds to the calling thread's Looper, so kill must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new RemoveItemStep1(this), 300);
    }

    /**
     * Implements AnimateViewHolder so the recyclerview-animators item animator calls these hooks
     * instead of its defaults; the add hooks are empty, so rows appear without custom motion.
     */
    public class CpuKillViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private ImageView icon;
        private TextView name;
        private LinearLayout parent;

        public CpuKillViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.tvAppName);
            this.icon = (ImageView) view.findViewById(R.id.ivIcon);
            this.parent = (LinearLayout) view.findViewById(R.id.parent);
        }

        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
        }

        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        }

        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
            System.out.println("agent on pre removal");
        }

        // Slides the item out to the right while fading it
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            System.out.println("agent on post removal");
            // Shifting by the row's own width moves it fully past the right edge.
            ViewPropertyAnimator translationX = this.itemView.animate().translationX((float) this.itemView.getWidth());
            translationX.alpha(0.0f);
            translationX.setDuration(300);
            // Forwarding the listener tells the item animator when the removal has finished.
            translationX.setListener(listener);
            translationX.start();
        }
    }
}
