package com.example.admin.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import java.time.Duration;

/**
 * Helpers shared by the tests: running the main looper, finding a pager's pages and the search
 * box.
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

    static SearchView search(FragmentActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_searc).getActionView();
    }

    static WebView browser(FragmentActivity activity) {
        return page(activity, com.example.admin.videodownloader.fragments.WebBrowserFragment.class).getbrowser();
    }
}
