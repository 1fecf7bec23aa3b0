/*
 * Checks where YdPush.jump sends the user for a given YD type: type 1 leads to no started activity
 * and no broadcast, while type 999 starts EmH5Activity carrying the builder's values as extras.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yd.em.h5.EmH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YdPushTest {

    @Test
    public void type999OpensTheNewsModuleOtherTypesTheAbsentTaskModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Type 1 is given no URL or ids, and the two assertions below show it records neither an
        // activity start nor a broadcast.
        new YdPush.Builder(activity).setYdType(1).build().jump();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());

        new YdPush.Builder(activity).setYdType(999).setUrl("http://static.adsdk.example/landing.html")
                .setLocationId("loc").setCatId("cat").setNewsId("news").build().jump();
        Intent news = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so this reads the one start caused
        // by type 999.
        assertEquals(EmH5Activity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://static.adsdk.example/landing.html", news.getStringExtra("url"));
        // The extra names differ from the setters: location id becomes appid, category id becomes
        // itemcode and news id becomes contentType.
        assertEquals("loc", news.getStringExtra("appid"));
        assertEquals("cat", news.getStringExtra("itemcode"));
        assertEquals("news", news.getStringExtra("contentType"));
    }
}
