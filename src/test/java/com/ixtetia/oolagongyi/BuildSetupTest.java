/*
 * Checks that Robolectric builds the app with its real resources: the app name string resolves,
 * and a generated view id equals a fixed value.
 */
package com.ixtetia.oolagongyi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {
    @Test
    public void robolectricReadsTheProjectsManifestAndResources() {
        assertEquals("Oola Charity", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(2131297123, R.id.btn_save);
    }
}
