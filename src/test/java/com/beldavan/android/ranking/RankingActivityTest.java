/*
 * Robolectric tests of the ranking screen. The local tab is fed through the "preference" shared
 * preferences, and the world tab needs the ranking server process, which submit fills over HTTP.
 * fetched triggers a tab or interval change, waits until the activity swaps in a new adapter, and
 * then reads the place text from tab_sub. rows turns a list into short strings for comparison.
 * tearDown releases any surface the tests were given.
 */
package com.beldavan.android.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.android.utility.Constants;
import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.RankingServerStandIn;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    /**
     * setup drives the activity through create, start and resume, so the tabs exist on return.
     */
    private static RankingActivity start() {
        return Robolectric.buildActivity(RankingActivity.class).setup().get();
    }

    private static List<String> rows(RankingActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            String text = "";
            // Only number, points and name are read: with an empty name, "1", "300pt" and "" join
            // to " 1 300pt ", which trims to "1 300pt".
            for (int j = 0; j < 3; j++) {
                text += " " + ((TextView) row.getChildAt(j)).getText().toString().trim();
            }
            // A row whose three texts are all blank is left out of the result.
            if (!text.trim().isEmpty()) {
                rows.add(text.trim());
            }
        }
        return rows;
    }

    private static void submit(String name, int point) throws Exception {
        // Every submission carries the main user's device id, whatever name it is sent under.
        User user = new UserDao(RuntimeEnvironment.getApplication()).loadById(0L);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("user_name", name));
        pairs.add(new BasicNameValuePair("user_point", String.valueOf(point)));
        pairs.add(new BasicNameValuePair("country_code", "US"));
        pairs.add(new BasicNameValuePair("device_id", user.getDeviceId()));
        pairs.add(new BasicNameValuePair("user_level", "3"));
        new RestWebServiceClient(Constants.URL_INSERT_POINT).webPost("", pairs);
    }

    private static String fetched(RankingActivity activity, Runnable action) {
        ListView list = activity.findViewById(R.id.list_world);
        // The adapter is compared by reference, so the wait ends only when the activity sets a new
        // adapter object.
        Adapter before = list.getAdapter();
        action.run();
        // Times out after ten seconds if no new adapter arrives.
        Host.waitFor("the world list", () -> list.getAdapter() != before);
        return ((TextView) activity.findViewById(R.id.tab_sub)).getText().toString();
    }

    private static void click(RankingActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void clickText(RankingActivity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void localTabListsStoredBestScoresBestFirst() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putLong("score0", 300).putLong("score1", 200).putLong("score2", 100).commit();

        RankingActivity activity = start();

        assertEquals(Arrays.asList("1 300pt", "2 200pt", "3 100pt"), rows(activity, R.id.list_private));
    }

    @Test
    public void worldTabListsEachIntervalWithOwnPlace() throws Exception {
        try (RankingServerStandIn server = RankingServerStandIn.start()) {
            submit("Player", 50);
            submit("Alice", 90);
            RankingActivity activity = start();

            // Player's 50 is behind Alice's 90, so the place shown is 2nd.
            assertEquals("2nd", fetched(activity, () -> activity.getTabHost().setCurrentTab(1)));
            assertEquals(Arrays.asList("1 90pt Alice", "2 50pt Player"), rows(activity, R.id.list_world));

            submit("Bob", 70);
            assertEquals("3rd", fetched(activity, () -> click(activity, R.id.radioButton_weekly)));
            assertEquals(Arrays.asList("1 90pt Alice", "2 70pt Bob", "3 50pt Player"),
                    rows(activity, R.id.list_world));
            submit("Carl", 60);
            // Carl's 60 lands between Bob's 70 and Player's 50, moving Player to 4th.
            assertEquals("4th", fetched(activity, () -> click(activity, R.id.radioButton_monthly)));
            // A second Player entry of 100 tops the list, so the place turns to 1st for the next
            // intervals.
            submit("Player", 100);
            assertEquals("1st", fetched(activity, () -> click(activity, R.id.radioButton_all)));
            assertEquals("1st", fetched(activity, () -> click(activity, R.id.radioButton_daily)));
            assertEquals("1 100pt Player", rows(activity, R.id.list_world).get(0));
        }
    }

    private static AlertDialog failure() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog counts only while it is showing and carries this exact message.
        boolean shown = dialog != null && dialog.isShowing()
                && "Connection Failure!".equals(String.valueOf(shadowOf(dialog).getMessage()));
        return shown ? dialog : null;
    }

    @Test
    public void worldTabWithoutServerShowsConnectionFailureAndGoesOn() {
        RankingActivity activity = start();

        // No server process runs in this test, so the request fails.
        activity.getTabHost().setCurrentTab(1);
        Host.waitFor("the failure dialog", () -> failure() != null);
        // The positive button dismisses the dialog, and idle lets the dismissal finish before the
        // check.
        failure().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(failure());

        // Changing the interval fetches again and fails again, so the screen keeps working after
        // the first failure.
        click(activity, R.id.radioButton_all);
        Host.waitFor("the failure dialog again", () -> failure() != null);
    }

    @Test
    public void replyAfterLeavingIsDropped() throws InterruptedException {
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class).setup();
        controller.get().getTabHost().setCurrentTab(1);
        Host.idle();
        // Sleeps until background work posts a task to the main looper.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(20);
        }
        // only the spinner's end, which sends the request; the reply comes after the screen is gone
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().stop().destroy();
        // isLoading is a static flag, so it can still be polled after the activity is destroyed.
        Host.waitFor("the reply", () -> !RankingActivity.isLoading);
        // The failed reply arrives after destroy, and no failure dialog may appear for it.
        assertNull(failure());
    }

    @Test
    public void backAndMoreButtonsAndBackKey() {
        RankingActivity activity = start();
        clickText(activity, "More");
        // The More button starts MoreActivity, which is read from the shadow's next started
        // intent.
        assertEquals(MoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickText(activity, "Back");
        assertTrue(activity.isFinishing());

        RankingActivity other = start();
        // A separate activity checks the back key, since the first one is already finishing.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
