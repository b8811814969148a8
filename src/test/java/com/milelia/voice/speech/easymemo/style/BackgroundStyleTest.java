/*
 * Picks the second background in ChangeBgActivity, applies it and checks the saved index. It then
 * opens the player and compares one pixel of its window background with the same pixel of the
 * matching drawable. NATIVE graphics mode gives bitmaps real pixels, so the check compares drawn
 * content rather than object identity. tearDown closes the player the test opened.
 */
package com.milelia.voice.speech.easymemo.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.TestAudio;
import com.milelia.voice.speech.easymemo.player.FilePlayActivity;
import com.milelia.voice.speech.easymemo.player.PlayerScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CategoryItem;

/** The background picked in the style screen is saved and drawn behind the other screens that apply it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundStyleTest {

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    private static int pixel(Drawable drawable) {
        // Reads the pixel at (1, 1); a drawable that is not a BitmapDrawable fails the cast with
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    @Test
    public void chosenBackgroundIsSavedAndReachesThePlayer() throws Exception {
        PlayerScreen.reset();
        ChangeBgActivity style = Robolectric.buildActivity(ChangeBgActivity.class).setup().get();
        RecyclerView choices = style.findViewById(R.id.rv_background);
        // Row 1 of the list matches stored index 1 and the drawable bg_app_2.
        TestSupport.row(choices, 1).performClick();
        TestSupport.tap(style.findViewById(R.id.iv_apply));
        assertEquals(1, RecorderPreference.getIndexBG(style));
        assertTrue(style.isFinishing());

        FilePlayActivity player = PlayerScreen.playList(0, TestAudio.recording("a.wav", CategoryItem.KEY_GENERAL, 1000, new int[2]));
        int chosen = pixel(style.getDrawable(R.drawable.bg_app_2));
        // bg_app_5 must differ from the chosen one at this pixel, otherwise the equality below
        // would pass with either background.
        assertNotEquals(pixel(style.getDrawable(R.drawable.bg_app_5)), chosen);
        assertEquals(chosen, pixel(player.getWindow().getDecorView().getBackground()));
        // The player's own root paints nothing over it.
        assertNull(((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).getBackground());
    }
}
