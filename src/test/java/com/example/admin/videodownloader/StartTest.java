/*
 * Robolectric tests that drive the app's launch path: the splash screen hands off to MainActivity,
 * which on start may show a first-run intro pager or a connection-error dialog, asks before
 * closing on back, and answers overflow menu items with outgoing intents. Each test builds its own
 * activities, reads the most recent dialog through ShadowAlertDialog and reads started activities
 * through the activity's shadow. Screens.idleFor is called to let posted work run before a check.
 */
package com.example.admin.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pl.tajchert.sample.DotsTextView;

/**
 * Start, first-run intro, offline warning, exit and the overflow menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsDotsThenOpensMainScreenWithThreeTabs() {
        Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
        DotsTextView dots = splash.findViewById(R.id.dots);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The two waits bracket the splash delay: the splash must still be open after 3900 and
        // must have moved on after 100 more, so a delay outside that window fails one of the two
        // assertions.
        Screens.idleFor(3900);
        assertFalse(splash.isFinishing());

        Screens.idleFor(100);
        // getNextStartedActivity consumes the intent the splash sent, so it is read once and kept
        // for building MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the captured intent rather than a fresh one, so it gets
        // whatever the splash put into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
        String[] titles = {"Social", "Downloads", "Browser"};
        // The titles are checked by index, so reordering the pager's pages breaks this loop even
        // if all three titles remain.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
    }

    @Test
    public void splashClosedBeforeItsWaitOpensNothing() {
        // The activity is paused, stopped and destroyed before any time passes, so a pending
        // hand-off that ignored the teardown would still start MainActivity and fail the null
        // check.
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().pause().stop().destroy().get();
        Screens.idleFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void introPagesToItsButtonOnceAndIsNotShownAgain() {
        Robolectric.setupActivity(MainActivity.class);
        // Nothing in this test marks the intro as seen, so this start counts as the first and the
        // intro is the latest dialog.
        AlertDialog intro = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(intro.isShowing());
        ViewPager pages = intro.findViewById(R.id.introPager);
        View button = intro.findViewById(R.id.btn_next);
        assertEquals(4, pages.getAdapter().getCount());
        // The next button must stay gone on the first three of the four pages, appear only on the
        // last, and hide again when paging back.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            assertEquals(View.GONE, button.getVisibility());
        }
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.GONE, button.getVisibility());

        pages.setCurrentItem(3);
        button.performClick();
        assertFalse(intro.isShowing());
        // The count of shown dialogs is taken before a second MainActivity starts; an equal count
        // afterwards means the dismissal was remembered and the intro did not return.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlineStartWarnsAndCancelCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the permission the activity's network check uses, then clears the active network
        // so that check sees no connection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the cancel handler's work run before isFinishing is read.
        Screens.idleFor(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineStartGivesNoWarning() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into the text "null", so a dialog without a title
        // compares as unequal instead of throwing.
        assertFalse("Connection Error".equals(String.valueOf(shadowOf(dialog).getTitle())));
    }

    @Test
    public void backAsksBeforeClosingAndNoKeepsTheAppOpen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The true result means the activity consumed the back key rather than leaving it to the
        // default handling that closes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You want to close Application?", shadowOf(dialog).getMessage().toString());
        // The negative button is the answer that must leave the activity running with the dialog
        // dismissed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void overflowRatesSharesAndSendsFeedback() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String store = "https://play.google.com/store/apps/details?id=com.example.admin.videodownloader";

        // clickMenuItem takes a menu item id, so this test breaks if the menu's ids change.
        shadowOf(main).clickMenuItem(8);
        // Each getNextStartedActivity call consumes one intent, so each click is read back before
        // the next one.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        shadowOf(main).clickMenuItem(19);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hi I am using Video Downloader , Try it now via url : " + store,
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(20);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Feedback goes through a chooser; the mail intent is carried in EXTRA_INTENT, and only
        // that inner intent holds the address array.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
