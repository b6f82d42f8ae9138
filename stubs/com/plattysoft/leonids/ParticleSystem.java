// Stub of the Leonids particle system library (not served by any registry): emits image particles
// from a view's centre; each flies off in a random direction and fades out over its lifetime.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Speed range in pixels per millisecond. */
    private float minSpeed = 0.1f;
    private float maxSpeed = 0.1f;
    private int alive;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /**
     * Emits particlesPerSecond particles a second from the emitter's current centre (followed as
     * it moves), never more than maxParticles alive, until the activity finishes.
     */
    public void emit(final View emitter, int particlesPerSecond) {
        if (particlesPerSecond <= 0) {
            return;
        }
        final long period = Math.max(1, 1000 / particlesPerSecond);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (alive < maxParticles && emitter.isAttachedToWindow()) {
                    spawn(emitter);
                }
                handler.postDelayed(this, period);
            }
        });
    }

    private void spawn(View emitter) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // Each particle here is its own ImageView on the decor view with its own animator, whereas
        // Leonids draws all live particles on one shared view.
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        root.addView(particle, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alive++;

        int[] at = new int[2];
        emitter.getLocationInWindow(at);
        float halfW = particle.getDrawable() == null ? 0 : particle.getDrawable().getIntrinsicWidth() / 2f;
        float halfH = particle.getDrawable() == null ? 0 : particle.getDrawable().getIntrinsicHeight() / 2f;
        particle.setX(at[0] + emitter.getWidth() / 2f - halfW);
        particle.setY(at[1] + emitter.getHeight() / 2f - halfH);

        double angle = random.nextDouble() * 2 * Math.PI;
        float distance = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * timeToLive;
        // Every particle fades linearly to transparent over its whole life here; Leonids leaves
        // alpha unchanged unless setFadeOut is called.
        particle.animate()
                .translationXBy((float) Math.cos(angle) * distance)
                .translationYBy((float) Math.sin(angle) * distance)
                .alpha(0f)
                .setDuration(timeToLive)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(particle);
                        alive--;
                    }
                });
    }
}
