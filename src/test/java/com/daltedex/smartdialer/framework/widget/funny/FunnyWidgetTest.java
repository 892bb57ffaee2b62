/*
 * Checks the pressed look of the Funny widgets by reading pixels with native graphics. alphaIn
 * sets a drawable's state, takes the bitmap it then shows and returns the alpha of its centre
 * pixel. 255 × 0.7 = 178.5, and the checks expect 178. The FunnyButton comes from DebugActivity's
 * layout in a QA build. The image and text views are built in code and laid out before checking,
 * and the ripple view is checked for a listener set from its onClick attribute.
 */
package com.daltedex.smartdialer.framework.widget.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.smartdialer.debug.DebugActivity;
import com.game.matrix_luckygame.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testutil.Backend;

/** The pressed look of the Funny widgets: the image at 70 % alpha, the text colour at 70 % alpha. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyWidgetTest {
    /**
     * The pressed state also carries enabled, so it matches a state-list entry that needs both.
     */
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] NORMAL = {android.R.attr.state_enabled};

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** The alpha of the middle pixel the drawable shows in that state. */
    private static int alphaIn(Drawable drawable, int[] state) {
        // Only a StateListDrawable is accepted, and what it shows must be a BitmapDrawable or the
        // cast below fails.
        assertTrue(drawable instanceof StateListDrawable);
        drawable.setState(state);
        BitmapDrawable shown = (BitmapDrawable) drawable.getCurrent();
        return Color.alpha(shown.getBitmap().getPixel(shown.getBitmap().getWidth() / 2, shown.getBitmap().getHeight() / 2));
    }

    @Test
    public void pressedButtonsAndImagesShowAt70PercentAlphaAndTextsGetTheirPressedColour() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BUILD_TYPE", "qa");
        DebugActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        FunnyButton button = debug.findViewById(R.id.test4);
        // Full alpha, 255, when not pressed, against 178 when pressed.
        assertEquals(255, alphaIn(button.getBackground(), NORMAL));
        assertEquals(178, alphaIn(button.getBackground(), PRESSED));
        // Once drawn, a plain image resource is taken and wrapped too, and 0 clears the background.
        assertTrue(button.isInitialized());
        // Once the button is initialized, a plain image set as background is wrapped into a state
        // list as well.
        button.setBackgroundResource(R.drawable.bg_button_upgrade);
        assertEquals(178, alphaIn(button.getBackground(), PRESSED));
        button.setBackgroundResource(0);
        assertNull(button.getBackground());

        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        FunnyImageView image = new FunnyImageView(screen);
        image.setImageResource(R.drawable.bg_button_upgrade);
        FunnyTextView text = new FunnyTextView(screen);
        text.setTextColor(Color.BLUE);
        // Sized 120 by 40 and laid out by idling the looper before the drawable is checked.
        root.addView(image, 120, 40);
        root.addView(text);
        screen.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(178, alphaIn(image.getDrawable(), PRESSED));
        assertEquals(Color.BLUE, text.getTextColors().getColorForState(NORMAL, 0));
        // The pressed colour keeps blue's RGB and only lowers alpha to 178.
        assertEquals(Color.argb(178, 0, 0, 255), text.getTextColors().getColorForState(PRESSED, 0));

        // A layout's android:onClick is set while the view is still being built.
        FunnyRippleImageView ripple = new FunnyRippleImageView(screen,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "onRippleClick").build());
        assertTrue(ripple.hasOnClickListeners());
    }
}
