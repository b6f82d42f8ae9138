package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as every server test: the stand-in servers answer from one sandbox
public class PrivacyPolicyTest {

    @Test
    public void showsPrivacyOrTermsPageFromItsHost() throws Exception {
        StubServers.start();
        // Each row holds the extra's value, the expected toolbar title and the expected page text
        // after trimming.
        String[][] cases = {{"true", "Privacy Policy", "Privacy Policy\n\nThis page sets out the privacy policy of the app."},
                {"false", "Terms & Conditions", "Terms and Conditions\n\nThis page sets out the terms and conditions of the app."}};
        for (String[] page : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicy.class).putExtra("_is_privacy", Boolean.parseBoolean(page[0]));
            PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
            TextView text = screen.findViewById(R.id.privacy);
            // The loop waits while the view still reads "Privacy policy", the text it has before
            // the page arrives; it gives up after 100 rounds of 50 ms and the assertions then
            // report what was shown.
            for (int i = 0; i < 100 && text.getText().toString().equals("Privacy policy"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(page[1], ((Toolbar) screen.findViewById(R.id.toolBar_privacy)).getTitle());
            assertEquals(page[2], text.getText().toString().trim());
        }
    }
}
