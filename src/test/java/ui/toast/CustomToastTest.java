/*
 * Checks under Robolectric that CustomToast's factory methods build a toast whose custom view
 * carries the requested text, icon visibility and duration. It also checks that the static
 * currentToast is tracked and the previous toast cancelled only while allowQueue is false. Each
 * test reads the toast back through ShadowToast or the shadow of the returned Toast.
 */
package ui.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.baazar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * CustomToast's state lives in static fields, which outlive a test in a shared Robolectric
     * sandbox, so both are restored here to keep one test's queueing setting from changing
     * another's result.
     */
    @After
    public void reset() {
        CustomToast.allowQueue = true;
        CustomToast.currentToast = null;
    }

    @Test
    public void errorShowsTheMessageWithItsIcon() {
        CustomToast.error(context, "حدث خطأ!", Toast.LENGTH_LONG).show();

        // ShadowToast only records a toast once show() is called, which is why the toasts above
        // are shown before their view is read.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("حدث خطأ!", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.toast_icon).getVisibility());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void withoutIconHidesTheIcon() {
        CustomToast.infoWithIcon(context, "info", Toast.LENGTH_SHORT, false).show();

        View view = ShadowToast.getLatestToast().getView();
        assertEquals(View.GONE, view.findViewById(R.id.toast_icon).getVisibility());
    }

    @Test
    public void aNewToastCancelsThePreviousOneOnlyWhenQueueingIsOff() {
        // With queueing on (the default restored in reset), creating a toast leaves nothing
        // recorded as current.
        CustomToast.success(context, "queued", Toast.LENGTH_SHORT);
        assertNull(CustomToast.currentToast);

        CustomToast.allowQueue = false;
        Toast first = CustomToast.success(context, "one", Toast.LENGTH_SHORT);
        Toast second = CustomToast.success(context, "two", Toast.LENGTH_SHORT);
        // The earlier toast counts as cancelled as soon as the next one is created, without either
        // being shown.
        assertTrue(Shadows.shadowOf(first).isCancelled());
        assertFalse(Shadows.shadowOf(second).isCancelled());
        assertSame(second, CustomToast.currentToast);
    }
}
