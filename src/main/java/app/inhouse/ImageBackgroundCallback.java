package app.inhouse;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;

import app.listener.AdListener;
import app.model.AdType;

/**
 * Waits for Picasso to load an in-house image creative, then puts a copy of the image behind the
 * container and reports the ad loaded. A failed load is reported as a failure.
 */
class ImageBackgroundCallback implements Callback {
    private final ImageView iv;
    private final LinearLayout container;
    private final AdListener listener;

    ImageBackgroundCallback(ImageView iv, LinearLayout container, AdListener listener) {
        this.iv = iv;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        Drawable d = iv.getDrawable();
        Drawable.ConstantState cs = d != null ? d.getConstantState() : null;
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackground(cs != null ? cs.newDrawable() : d);
        listener.onAdLoaded(container);
    }

    @Override
    public void onError(Exception e) {
        listener.onFailed(AdType.ADS_INHOUSE, " INHOUSE IMAGE LOAD FAILED ");
    }
}
