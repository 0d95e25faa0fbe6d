/*
 * Base for the Robolectric tests. Each test starts a fresh local API server and points api.server
 * at it. start() opens MainActivity and waits for the first status. waitFor pumps the main looper
 * so that Volley's replies get delivered while it polls.
 */
package com.cyrevex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import api.ApiServer;

/** Points the app at a new stand-in API server for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
	protected ApiServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reports.
		server = new ApiServer(0);
		// Set before start(), because AppController reads it only when it first builds the request
		// queue.
		System.setProperty("api.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches the app's screen and waits for the first status. */
	protected MainActivity start() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> state().getStatusMobileResponse() != null, 5000));
		return activity;
	}

	protected List<Map<String, String>> requests(String type) {
		// A synchronized list must be locked by hand while streamed, since the server thread may
		// add requests meanwhile.
		synchronized (server.requests) {
			return server.requests.stream().filter(r -> type.equals(r.get("a"))).collect(Collectors.toList());
		}
	}

	protected static AppState state() {
		return AppController.getInstance().getAppState();
	}

	/** Runs the main looper until done holds or millis pass; returns done. */
	protected static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Robolectric does not run the main looper by itself, so Volley's posted replies are
			// delivered only by this idle; the sleep gives the server thread time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}
}
