package com.example.admin.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import java.time.Duration;

/**
 * Helpers shared by the tests: running the main looper and finding a pager's pages.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs what the main looper has due after the given wait; the lists scan one second late.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    static WebView browser(FragmentActivity activity) {
        return page(activity, com.example.admin.videodownloader.fragments.WebBrowserFragment.class).getbrowser();
    }
}
