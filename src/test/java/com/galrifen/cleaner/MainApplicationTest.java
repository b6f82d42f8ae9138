/*
 * Checks that the application Robolectric creates for the tests is a MainApplication or a subclass
 * of it.
 */
package com.galrifen.cleaner;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void manifestApplicationIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    }
}
