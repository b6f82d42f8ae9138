/*
 * Drives LoginActivity's sign-in button against LoginManager, whose answer each test sets before
 * the tap and tearDown clears. A JSON answer starts UserProfile with a "userProfile" extra, which
 * the profile screen shows, including a picture loaded from a file URI. A null answer and the
 * cleared default each show their own toast and start nothing.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.galrifen.cleaner.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The answer is set through a static call, so clearing it after each test keeps it from
        // reaching the next.
        LoginManager.clearAnswer();
    }

    private LoginActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // Idling the main looper delivers the sign-in result posted after the click.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void signedInUsersProfileShowsNameEmailAndPicture() throws Exception {
        File picture = new File(app.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 7 by 5 PNG gives the loaded picture a known height, so the final check proves this
            // file was loaded.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture URL is a file URI, so the image is read from disk.
        LoginManager.setAnswer(new JSONObject().put("id", "42").put("name", "Ada Lovelace").put("email", "ada@example.org")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", picture.toURI().toString()))));
        signIn();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), shown.getComponent().getClassName());
        // The answer had an id, but the extra does not, so only the requested fields are passed
        // on.
        assertNull(new JSONObject(shown.getStringExtra("userProfile")).opt("id")); // only the fields asked for

        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shown).setup().get();
        assertEquals("Ada Lovelace", ((TextView) profile.findViewById(R.id.UserName)).getText().toString());
        assertEquals("ada@example.org", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        ImageView image = profile.findViewById(R.id.profilePic);
        // Polls up to 100 times, sleeping 50 ms and advancing the looper 50 ms, until the picture
        // loaded on another thread is set on the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results for 200 ms
        }
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void cancelOrErrorShowsItsMessageAndNoProfile() {
        // A null answer makes the sign-in end as a cancel.
        LoginManager.setAnswer(null);
        signIn();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        LoginManager.clearAnswer(); // the default: no one can sign in
        signIn();
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
