/*
 * Provides a shared harness that stands in for Android's service lifecycle and clock. pump hands
 * every queued PlayerService start to one live controller and rebuilds it after stopSelf. steps
 * and waitFor advance the main looper while background threads get real time. Subclasses act on a
 * screen, then step so that intents, broadcasts and playback progress flow, and they read received
 * to see which actions reached the service. reset runs both before and after each test, so svc and
 * the static player fields never carry over between tests.
 */
package com.mivorio.dev540689.app527851;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.services.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the recitation tests: runs PlayerService for every intent the app starts for it (as
 * Android does, a service that stopped itself is destroyed and the next start creates a new one),
 * and runs the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RecitationTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the action of every intent pump delivered, in order; tests clear it just before a step
     * to see only what that step sent.
     */
    final List<String> received = new ArrayList<>();
    ServiceController<PlayerService> svc;
    /**
     * Never reset, so every startCommand in a test gets a new, rising id, as Android would give.
     */
    private int startId;

    /** Releases the service and resets the static state the players and the service share. */
    @Before
    @After
    public void reset() {
        // Destroying first runs the service's onDestroy before the static fields below are
        // blanked.
        if (svc != null) svc.destroy();
        svc = null;
        received.clear();
        // Chained assignments: this line and the next set every text field to the empty string,
        // and the line after sets all four flags to false.
        PlayerService.currentSurahName = PlayerService.currentAyahCount = PlayerService.currentEnglishName = "";
        PlayerService.currentRevelation = PlayerService.currentNameImage = PlayerService.currentAudioPath = "";
        PlayerService.isPlaying = PlayerService.isPaused = PlayerService.isRepeat = PlayerService.isRandom = false;
        Config.status_app = "";
        AdManager.counterAdServing = 0;
    }

    void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            received.add(intent.getAction());
            // Builds a new service for the first intent or after the last one called stopSelf;
            // otherwise the same instance takes the next command, as a running service would.
            if (svc == null || shadowOf(svc.get()).isStoppedBySelf()) {
                if (svc != null) svc.destroy();
                svc = Robolectric.buildService(PlayerService.class).create();
            }
            svc.withIntent(intent).startCommand(0, ++startId);
        }
    }

    void steps(int n) {
        for (int i = 0; i < n; i++) {
            try {
                // The sleep gives network and player threads real time, since idling the looper
                // only moves its own clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pump();
        }
    }

    void waitFor(String what, BooleanSupplier condition) {
        // Allows at most 400 steps, about 8 s of sleep and 20 s of looper time, and then asserts,
        // so a timeout fails with what as its message.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) steps(1);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Returns the resource id the drawable was created from, so tests compare it with R.drawable
     * constants.
     */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // Scrolling and idling first let RecyclerView bind the row; rows off screen have no holder
        // otherwise. The cast is unchecked, so a wrong holder type fails at the caller's
        // assignment.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (T) list.findViewHolderForAdapterPosition(position);
    }
}
