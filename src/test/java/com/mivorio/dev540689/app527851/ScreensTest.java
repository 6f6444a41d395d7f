/*
 * Smoke-tests the whole UI. everyLayoutInflates inflates each XML file found in the source layout
 * folder under the app theme. everyScreenOpens launches every activity the packaged manifest
 * declares. Screens that need extras get the real intent the app builds for them, captured by
 * tapping the first row of the screen that leads there; firstRowIntent and nextStarted do that
 * capture through Robolectric's record of started activities.
 */
package com.mivorio.dev540689.app527851;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.Activities.ADActivity;
import com.mivorio.dev540689.app527851.Activities.ActivityFavouriteAdk;
import com.mivorio.dev540689.app527851.Activities.MenuList;
import com.mivorio.dev540689.app527851.Activities.Player;
import com.mivorio.dev540689.app527851.Activities.PlayerActivity;
import com.mivorio.dev540689.app527851.Activities.PlayerActivity1;
import com.mivorio.dev540689.app527851.Activities.mList;
import com.mivorio.dev540689.app527851.Activities.mList1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Every layout of the app inflates, and every screen of the manifest opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reads the source tree relative to the working directory, so the test must run from the
        // module root; the list comes from files, not from R.
        String[] layouts = new File("src/main/res/layout").list();
        for (String name : layouts) {
            // Strips .xml to get the resource name, e.g. item.xml becomes item. Inflating with a
            // parent but without attaching lets the root's layout params resolve.
            int id = context.getResources().getIdentifier(name.replace(".xml", ""), "layout", context.getPackageName());
            assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false));
        }
        // More than 20 files must have been seen, so an empty or wrong folder cannot pass with no
        // checks.
        assertTrue(layouts.length > 20);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // Reads the activities from the manifest, so a newly declared screen is covered without
        // editing this test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // Player screens read their track from extras, so each gets the intent its list screen
            // actually sends.
            if (type == Player.class) {
                intent = firstRowIntent(MenuList.class);
            } else if (type == PlayerActivity.class) {
                intent = firstRowIntent(mList.class);
            } else if (type == PlayerActivity1.class) {
                intent = firstRowIntent(mList1.class);
            } else if (type == ActivityFavouriteAdk.class) {
                intent.putExtra("mode", "Sakers");
            } else if (type == ADActivity.class) {
                ListView list = Robolectric.buildActivity(ActivityFavouriteAdk.class, new Intent().putExtra("mode", "Sakers"))
                        .setup().get().findViewById(R.id.quotesList);
                // Tapping the first quote row makes ActivityFavouriteAdk start ADActivity; that
                // captured intent carries the extras ADActivity is opened with.
                list.performItemClick(list.getChildAt(0), 0, 0);
                intent = nextStarted();
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // setup has run create, start and resume without throwing; this also checks that the
            // window has a content frame.
            assertNotNull(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    /** The intent that a tap on a list screen's first row starts. */
    private static Intent firstRowIntent(Class<? extends Activity> listScreen) {
        RecyclerView list = Robolectric.buildActivity(listScreen).setup().get().findViewById(R.id.recyclerView);
        // Row 0 is bound by setup's layout pass, so no scroll is needed; the click on its card
        // view starts the player.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        return nextStarted();
    }

    private static Intent nextStarted() {
        // Takes the oldest recorded start; a tap that started nothing fails here instead of
        // passing null on.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
