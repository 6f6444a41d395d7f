/*
 * Gathers static helpers that the start-up, ad and launch tests call instead of using a base
 * class. They drive Robolectric's main looper alongside real background threads and read the
 * activities the app started. They also fake an installed handler for implicit intents, serve a
 * config over local HTTP and reach into private fields. waitForStart builds on waitUntil. serve
 * rewrites Config.ONLINE_LINK, so callers stop the server and restore the link afterwards.
 */
package com.mivorio.dev540689.app527851;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the start-up and ad tests. */
final class StartupSupport {
    private StartupSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper in 50 ms steps, sleeping 20 ms each for background threads, until cond holds. */
    static boolean waitUntil(BooleanSupplier cond, long capMs) throws InterruptedException {
        // counts steps: System.currentTimeMillis follows the looper's clock here
        for (long steps = capMs / 20; steps > 0; steps--) {
            // The condition is checked before each wait, so one that already holds returns at
            // once; a cap of 15000 gives 750 steps, about 15 s of sleep and 37.5 s of looper time.
            if (cond.getAsBoolean()) return true;
            Thread.sleep(20);
            idle(50);
        }
        // A last check after the final step, so a condition met by that step still counts.
        return cond.getAsBoolean();
    }

    /** The next screen started, waited for up to about capMs; null if none. */
    static Intent waitForStart(long capMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Assigning inside the lambda keeps the intent that was taken from the record; polling
        // without saving it would lose that start.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, capMs);
        return next[0];
    }

    /** Lets implicit intents of this action and scheme (or MIME type) resolve to an activity of pkg. */
    static void resolve(String pkg, String action, String scheme, String mime) throws Exception {
        // The class name embeds the hash of action, scheme and type, so each combination gets its
        // own fake activity and a repeated call names the same one.
        ComponentName c = new ComponentName(pkg, pkg + ".Handler" + (action + scheme + mime).hashCode());
        IntentFilter filter = new IntentFilter(action);
        // startActivity matches implicit intents only against filters that carry the default
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (mime != null) filter.addDataType(mime);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    /** Serves body as the remote config on a free port and points Config.ONLINE_LINK at it. */
    static HttpServer serve(String body) throws Exception {
        // Port 0 makes the system pick a free port, which is read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path gets the same body with status 200, whatever path ONLINE_LINK names.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the exact length so the client reads a fixed-length body.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        Config.ONLINE_LINK = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
        return server;
    }

    /** Reads, or sets and reads, a private field (a loaded ad, a counting network). */
    static Object field(Object target, String name, Object... value) throws Exception {
        // Finds only fields declared on the target's own class, not inherited ones.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // With no value the field is only read; with one, it is set first and the new value is
        // returned.
        if (value.length > 0) f.set(target, value[0]);
        return f.get(target);
    }
}
