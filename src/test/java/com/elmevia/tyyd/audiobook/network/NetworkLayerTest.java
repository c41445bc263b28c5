/*
 * Sends a share request through RequestManager with a callback that records whichever of onSuccess
 * or onFailure it receives, waits on the test server until one has fired, then checks the error
 * fields the refusal left on the request.
 */
package com.elmevia.tyyd.audiobook.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The network layer's error path: an answer the server refuses reaches onFailure with its code and message.
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	static final class Recorder extends BaseCallback {
		HttpRequest success, failure;

		Recorder(HttpRequest request) {
			super(new Handler(Looper.getMainLooper()), request);
		}

		@Override
		protected void onSuccess(HttpRequest response) {
			success = response;
		}

		@Override
		protected void onFailure(HttpRequest response) {
			failure = response;
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
	}

	static Recorder send(HttpRequest request) {
		final Recorder cb = new Recorder(request);
		RequestManager.getInstance().execute(cb);
		// Blocks until either field is set, so the asserts below never run before the callback has
		// been called.
		TestServer.await(() -> cb.success != null || cb.failure != null);
		return cb;
	}

	@Test
	public void refusedAnswerReachesOnFailure() {
		AppConfig.setRuid("10001");
		AppConfig.setUserName("demo");
		AddThirdShareRequest request = new AddThirdShareRequest("1", "no-such-book");
		Recorder cb = send(request);
		RequestManager.getInstance().getSession().getLoginState().setLoggedIn(false);
		assertNull(cb.success);
		assertEquals(2, request.errorType);
		assertEquals(1010, request.errorCode);
		assertEquals("no such book", request.message);
		// HTTP status 200 alongside errorCode 1010 shows the refusal came in the answer body, not
		// as an HTTP error.
		assertEquals(200, request.statusCode);
	}
}
