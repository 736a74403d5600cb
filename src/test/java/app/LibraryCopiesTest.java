/*
 * Robolectric tests that drive several app classes end to end: loading contacts through a
 * registered content provider, paging a calendar range by week, navigating from a fragment button,
 * delivering a result through a proxy activity, and dragging the fast scroller's handle. Each test
 * builds its own activity, so the tests share no state. Asynchronous work is awaited by polling
 * with idleUntil, which sleeps and drains the paused main looper. Each test asserts only after
 * that loop ends or times out.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activityresult.ActivityResultLauncher;
import app.activityresult.ResultOptions;
import app.calendar.WeekPagerAdapter;
import app.contacts.Contact;
import app.contacts.ContactCallback;
import app.contacts.ContactsFetcher;

import com.gun0912.tedonactivityresult.ActivityResult;
import com.gun0912.tedonactivityresult.ProxyActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.taldavia.baazar.R;
import com.taldavia.baazar.impick.base.FastScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    /** Answers the contacts query with fixed rows, as the phone's contacts provider would. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow throws unless a row has exactly as many values as the projection
            // has columns, so the fetcher's query must ask for four columns; values land in the
            // order the projection lists them.
            MatrixCursor c = new MatrixCursor(projection);
            String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            c.addRow(new Object[]{1L, "Zaid", "0991234567", phone});
            c.addRow(new Object[]{2L, "Amal", "0997654321", phone});
            // An exact duplicate of the previous row; the expected result lists this contact once
            // with one number, so repeats must collapse.
            c.addRow(new Object[]{2L, "Amal", "0997654321", phone});
            // An email row: its contact is absent from the expected result, so only phone rows
            // produce contacts.
            c.addRow(new Object[]{3L, "Noor", "noor@example.com", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE});
            // Blank display name: expected to be left out even though a number is present.
            c.addRow(new Object[]{4L, "", "0990000000", phone});
            // A phone row whose value is not digits; the expected result has no entry for it.
            c.addRow(new Object[]{5L, "Huda", "ask at the shop", phone});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about five seconds: the sleep lets background
     * threads progress and idle() runs callbacks posted to the paused main looper. It returns
     * quietly on timeout, leaving the caller's assertion to report the failure; a one-element
     * array lets the anonymous callback set the flag.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactsFetcherGivesNamedContactsWithNumbersSortedByName() throws Exception {
        // Registers Contacts under the contacts authority, so any query the fetcher makes on a
        // ContactsContract URI reaches the fixed rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        boolean[] done = {false};
        ContactsFetcher.subscribe(activity, new ContactCallback<Contact>() {
            public void onNext(Contact item) { got.add(item.displayName + " " + item.phoneNumbers.size()); }
            public void onComplete() { done[0] = true; }
            // Errors are recorded as text and end the wait, so the assertion below fails showing
            // the exception instead of timing out.
            public void onError(Throwable error) { got.add(error.toString()); done[0] = true; }
        });
        idleUntil(done);
        // Two of the six rows survive, sorted by name, each with one number; the duplicate row
        // merges rather than adding a second number.
        assertEquals("[Amal 1, Zaid 1]", got.toString());
    }

    @Test
    public void weekRangeIndexPagesByWeekFromTheWeekStart() {
        // Wednesday 10 Jan 2024 to Thursday 1 Feb 2024, weeks from Sunday
        WeekPagerAdapter.WeekRangeIndex index = new WeekPagerAdapter.WeekRangeIndex(
                CalendarDay.from(2024, Calendar.JANUARY, 10), CalendarDay.from(2024, Calendar.FEBRUARY, 1), Calendar.SUNDAY);
        // The range starts on Wednesday 10 Jan; rounding back to the Sunday week start gives 7 Jan
        // as page 0, and page 2 is 7 + 14 = 21 Jan.
        assertEquals(CalendarDay.from(2024, Calendar.JANUARY, 7), index.getItem(0));
        assertEquals(CalendarDay.from(2024, Calendar.JANUARY, 21), index.getItem(2));
        // Pages start on 7, 14, 21 and 28 Jan; 1 Feb falls in the week of 28 Jan, so the end date
        // adds no fifth page.
        assertEquals(4, index.getCount());
        // Saturday 20 Jan belongs to the week that began on 14 Jan, page 1, while Sunday 21 Jan
        // opens page 2, checking the boundary on both sides.
        assertEquals(1, index.indexOf(CalendarDay.from(2024, Calendar.JANUARY, 20)));
        assertEquals(2, index.indexOf(CalendarDay.from(2024, Calendar.JANUARY, 21)));
    }

    @Test
    public void second2FragmentButtonNavigatesByItsAction() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NavHostFragment host = NavHostFragment.create(R.xml.nav_graph);
        // commitNow creates the host and its view synchronously, so getNavController and the start
        // destination are ready on the next lines.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nav = host.getNavController();
        assertEquals(R.id.Second2Fragment, nav.getCurrentDestination().getId());
        // The primary navigation fragment is the one showing the current destination; clicking its
        // button must move the controller to First2Fragment.
        host.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.button_second).performClick();
        assertEquals(R.id.First2Fragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void activityResultLauncherDeliversTheResultOfTheStartedIntent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new ActivityResultLauncher(activity, new ResultOptions())
                .startForResult(new Intent(Intent.ACTION_PICK))
                .subscribe((ActivityResult r) -> codes.add(r.resultCode));
        // The launcher starts a proxy activity rather than the pick intent; that proxy intent is
        // taken here and used to build the proxy.
        Intent proxyIntent = shadowOf(activity).getNextStartedActivity();
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup().get();
        // Running the proxy through setup makes it start the wrapped pick intent for a result, and
        // that intent's action is checked.
        Intent pick = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeding RESULT_OK back to the proxy must reach the subscriber and finish the proxy, so
        // no screen is left behind.
        shadowOf(proxy).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("[" + Activity.RESULT_OK + "]", codes.toString());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void fastScrollerRunsFromTheKotlinBuildWithItsBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attribute set; setBubbleText must update the bubble_text view of the
        // inflated scroller layout.
        FastScroller scroller = new FastScroller(activity, null);
        scroller.setBubbleText("2024");
        assertEquals("2024", ((TextView) scroller.findViewById(R.id.bubble_text)).getText().toString());

        // the handle dragged over a list that has no items yet
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // An adapter with zero items: the drag below must still move the handle even though there
        // is no position to scroll to.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 0; }
        });
        scroller.setRecyclerView(list);
        // An exact 200 by 600 measure and layout give the handle a real size and position, which
        // getHitRect needs for the touch coordinates.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 200, 600);
        View handle = scroller.findViewById(R.id.handle);
        Rect at = new Rect();
        handle.getHitRect(at);
        // The down event at the handle's centre must be consumed; false would mean the scroller
        // ignores the drag and never sees the move.
        assertTrue(scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0)));
        assertTrue(scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at.centerX(), 300, 0)));
        // The handle is centred on the finger: for a handle 40 px tall the expected top is 300 -
        // 20 = 280; the 0.5 tolerance absorbs float positions.
        assertEquals(300 - handle.getHeight() / 2, handle.getY(), 0.5);
    }
}
