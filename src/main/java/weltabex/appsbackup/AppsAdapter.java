/*
 * Binds cached AppInfo items to card rows in a RecyclerView. Row taps and long presses go to
 * AdapterView-style listeners, with the holder's adapter position and a null parent. The type
 * given at construction picks the row variant: type 2 labels the action button for restore and
 * hides the badge, and type 1 shows the badge for flagged apps. Rows slide in the first time their
 * position is bound, and the animation is cleared when a view leaves the window.
 */
package weltabex.appsbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {


	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Highest position already animated; -1 means none yet.
	 */
	private int lastAnimatedPosition = -1;
	private int mType = 0;
	private Context context;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	List<AppInfo> items;
	/**
	 * One flag per item, rebuilt all false whenever a new list is set.
	 */
	public boolean[] selection;

	public AppsAdapter(Context context, List<AppInfo> items, int type) {
		this.context = context;
		this.items = items;
		this.selection = new boolean[this.items.size()];
		this.mType = type;

	}

	private void dispatchItemClick(AppViewHolder viewHolder) {
		if (itemClickListener != null) {
			// The parent argument is null, so listeners must not use it.
			itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder
					.getAdapterPosition(), viewHolder.getItemId());
		}
	}

	private void dispatchItemLongClick(AppViewHolder viewHolder) {
		if (itemLongClickListener != null) {
			itemLongClickListener.onItemLongClick(null, viewHolder.itemView,
					viewHolder.getAdapterPosition(), viewHolder.getItemId());
		}
	}

	private void animateEntrance(View view, int index) {

		// Only positions beyond the highest animated so far play the entrance. For example, after
		// binding 0 to 7, scrolling back to 3 shows no animation, while 8 does.
		if (index > lastAnimatedPosition) {
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.appsbackup_bottom_to_top));
			lastAnimatedPosition = index;
		}
	}

	public AppInfo getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<AppInfo> items) {
		this.items = items;
		this.selection = new boolean[this.items.size()];
		notifyDataSetChanged();
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.appsbackup_fmanager_appbackuprow, parent, false);
		return new AppViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {

		AppInfo appInfo = items.get(position);
		if (appInfo != null) {
			Bitmap appIcon = appInfo.getAppIconBitmap();
			if (appIcon != null)
				holder.app_icon.setImageBitmap(appIcon);
			else {
				// Without a cached bitmap, the icon is loaded from the installed package, with its
				// source paths pointed at the stored APK path.
				try {
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(appInfo.getPackageName(),
									PackageManager.GET_PERMISSIONS);
					packageInfo.applicationInfo.sourceDir = appInfo.getPath();
					packageInfo.applicationInfo.publicSourceDir = appInfo
							.getPath();
					holder.app_icon.setImageDrawable(context
							.getPackageManager()
							.getApplicationIcon(packageInfo.applicationInfo));
				} catch (Exception e) {
					// An app that is not installed makes getPackageInfo throw, leaving the row
					// without an icon.
					holder.app_icon.setImageBitmap(null);
				}
			}

			holder.titleView.setText(appInfo.getAppName());
			// Other types leave the badge's visibility unchanged.
			if (mType == 1) {

				if (appInfo.isFlagged()) {
					holder.badgeView.setVisibility(View.VISIBLE);
				} else
					holder.badgeView.setVisibility(View.GONE);
			} else if (mType == 2) {
				holder.badgeView.setVisibility(View.GONE);
			}
		}
		// Runs for every bound position, even when the item is null.
		animateEntrance(holder.container, position);
	}


	public int indexOfPackage(final AppInfo appInfo) {
		for (AppInfo info : items) {
			// Matches by package name rather than by identity and returns the first index found,
			// or -1 when no item has that name.
			if (appInfo.getPackageName().equals(info.getPackageName()))
				return items.indexOf(info);
		}
		return -1;
	}

	protected class AppViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {
		private Button actionButton;
		private CardView container;
		private ImageView app_icon;
		private TextView titleView;
		protected ImageView badgeView;

		public AppViewHolder(View convertView) {
			super(convertView);
			container = (CardView) convertView.findViewById(R.id.container);
			app_icon = (ImageView) convertView.findViewById(R.id.img_category);
			titleView = (TextView) convertView.findViewById(R.id.txt_medianame);
			badgeView = (ImageView) convertView
					.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			actionButton=(Button)convertView.findViewById(R.id.app_status);
			// The label is fixed when the holder is created and is not set again in
			// onBindViewHolder.
			if (mType == 2)
			actionButton.setText(context.getString(R.string.option_restore));
			else
				actionButton.setText(context.getString(R.string.option_backup));
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);

		}

		public void clearAnimation() {
			container.clearAnimation();
		}

		@Override
		public void onClick(View view) {
			dispatchItemClick(this);

		}

		@Override
		public boolean onLongClick(View view) {
			dispatchItemLongClick(this);
			// Returning true consumes the long press, so no click follows on release.
			return true;
		}

	}

	@Override
	public void onViewDetachedFromWindow(AppViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Stops a running entrance animation so the view is not reused partway through it.
		holder.clearAnimation();
	}
}
