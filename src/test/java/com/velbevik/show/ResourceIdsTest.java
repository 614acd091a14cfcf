package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ids that the camera's and the emoji library's R classes hold resolve to the app's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsReadTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.arcsoft.camera365.R.string.ids_btn_close, R.string.ids_btn_close);
        assertEquals("ids_btn_close",
                context.getResources().getResourceEntryName(com.arcsoft.camera365.R.string.ids_btn_close));
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.velbevik.emojiconlib.R.string.app_name));
        assertNotNull(context.getResources().getDrawable(com.velbevik.emojiconlib.R.drawable.emoji_1f31b, null));
        assertEquals("emoji_1f31b",
                context.getResources().getResourceEntryName(com.velbevik.emojiconlib.R.drawable.emoji_1f31b));
    }
}
