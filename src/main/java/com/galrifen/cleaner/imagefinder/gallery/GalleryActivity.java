/*
 * Shows the image list handed over through GalleryHolder in a horizontal snapping picker that
 * opens at GalleryHolder's index, and lets the user share the centred image or close the screen.
 * GalleryHolder must hold the list and index before this activity starts, because onCreate reads
 * both once and the adapter and share action index into that same list. While the picker scrolls,
 * the overlays of the two visible holders are blended between two colours. The centred item ends
 * up with currentItemOverlayColor, and the item moving away ends up with itemOverlayColor.
 */
package com.galrifen.cleaner.imagefinder.gallery;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galrifen.cleaner.R;
import com.squareup.picasso.ClearCache;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.File;

public class GalleryActivity extends AppCompatActivity implements
        DiscreteScrollView.ScrollListener<GalleryAdapter.ImageViewHolder>,
        DiscreteScrollView.OnItemChangedListener<GalleryAdapter.ImageViewHolder>,
        View.OnClickListener{

    private DiscreteScrollView itemPicker;

    /**
     * Created once in onCreate and reused on every scroll callback, so no evaluator is allocated
     * per frame.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * Overlay colour of the centred item, loaded in onCreate before any scroll callback can run.
     */
    private int currentItemOverlayColor;

    /**
     * Overlay colour of items away from the centre, the other end of the blend.
     */
    private int itemOverlayColor;

    /**
     * Wraps an ACTION_SEND intent carrying the URI as EXTRA_STREAM in a chooser titled with the
     * share_image string, so the user picks the target app every time.
     */
    private void shareImage(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, getString(R.string.share_image)));
    }

    @Override
    public void onClick(View view) {
        // Only the share button and the home view are handled; clicks from any other id do
        // nothing.
        switch (view.getId()) {
            case R.id.fab_share:
                shareImage(Uri.fromFile(new File(GalleryHolder.get().getData().get(itemPicker.getCurrentItem()).getPath())));
                break;
            case R.id.home:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour is set only on API 21 and up; translucency is cleared and system
        // bar drawing enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        }

        setContentView(R.layout.activity_gallery);

        argbEvaluator = new ArgbEvaluator();

        currentItemOverlayColor = ContextCompat.getColor(this, R.color.galleryCurrentItemOverlay);
        itemOverlayColor = ContextCompat.getColor(this, R.color.galleryItemOverlay);

        itemPicker = (DiscreteScrollView) findViewById(R.id.item_picker);

        System.out.println("GalleryActivity.onCreate "+GalleryHolder.get().getData());
        // The adapter receives the list reference held by GalleryHolder, not a copy.
        itemPicker.setAdapter(new GalleryAdapter(GalleryHolder.get().getData()));
        itemPicker.addScrollListener(this);
        itemPicker.addOnItemChangedListener(this);

        // Opens on the image chosen before launch; index must be a valid position in the list.
        itemPicker.scrollToPosition(GalleryHolder.get().index);


        // Both views route to onClick, which tells them apart by id.
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands the Picasso singleton to ClearCache when the screen is destroyed.
        ClearCache.clearCache(Picasso.get());

    }

    @Override
    public void onScroll(float positionOffset, int position1, int position2,
                  GalleryAdapter.ImageViewHolder holder1, GalleryAdapter.ImageViewHolder holder2) {
        // The offset's sign only gives the scroll direction, so its absolute value is used as a 0
        // to 1 progress; for an offset of -0.25, holder1 is a quarter of the way from the current
        // colour to the item colour and holder2 a quarter of the way back.
        float progress = Math.abs(positionOffset);
        holder1.setOverlayColor(interpolateColor(progress, currentItemOverlayColor, itemOverlayColor));
        holder2.setOverlayColor(interpolateColor(progress, itemOverlayColor, currentItemOverlayColor));
    }

    @Override
    public void onCurrentItemChanged(GalleryAdapter.ImageViewHolder imageViewHolder, int position) {
        // The holder can be null, so it is checked; once scrolling settles, the new current item
        // is set to the full current colour.
        if (imageViewHolder != null) imageViewHolder.setOverlayColor(currentItemOverlayColor);
    }

    private int interpolateColor(float progress, int colorStart, int colorStop) {
        // ArgbEvaluator blends each ARGB channel separately and returns a boxed Integer, hence the
        // cast.
        return (int) argbEvaluator.evaluate(progress, colorStart, colorStop);
    }
}
