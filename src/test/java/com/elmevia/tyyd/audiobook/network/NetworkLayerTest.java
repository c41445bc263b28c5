package com.elmevia.tyyd.audiobook.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The network layer through the first commit's request classes, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	static final class Recorder extends BaseCallback {
		HttpResponse2 success, failure;

		Recorder(HttpResponse2 request) {
			super(new Handler(Looper.getMainLooper()), request);
		}

		Recorder(Activity activity, HttpResponse2 request) {
			super(activity, request);
		}

		@Override
		protected void onSuccess(HttpResponse2 response) {
			success = response;
		}

		@Override
		protected void onFailure(HttpResponse2 response) {
			failure = response;
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
		RequestManager.getInstance().getSession().getLoginState().setLoggedIn(false);
	}

	static Recorder send(HttpResponse2 request) {
		final Recorder cb = new Recorder(request);
		RequestManager.getInstance().execute(cb);
		TestServer.await(() -> cb.success != null || cb.failure != null);
		return cb;
	}

	@Test
	public void subClassListIsParsed() {
		SubClassListRequest request = new SubClassListRequest("2");
		assertNotNull(send(request).success);
		assertEquals(3, request.subClasses.size()); // "All" plus the two sub-classes
		assertEquals("Ancient", ((SubClass) request.subClasses.get(1)).name);
	}

	@Test
	public void topicActivityIsParsedOnTheActivityThread() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final TopicActivityRequest request = new TopicActivityRequest();
		final Recorder cb = new Recorder(activity, request);
		RequestManager.getInstance().execute(cb);
		TestServer.await(() -> cb.success != null);
		assertEquals("1", request.topic.id);
		assertEquals("http://m.example/activity1.html", request.topic.wapUrl);
	}

	@Test
	public void loginRequiredFailsWithoutLogin() {
		UserInfoRequest request = new UserInfoRequest();
		assertNotNull(send(request).failure);
		assertEquals(3, request.errorType);
		assertEquals(0, request.statusCode);
	}

	@Test
	public void refusedAnswerReachesOnFailure() {
		AppConfig.setRuid("10001");
		AppConfig.setUserName("demo");
		AddThirdShareRequest request = new AddThirdShareRequest("1", "no-such-book");
		Recorder cb = send(request);
		assertNull(cb.success);
		assertEquals(2, request.errorType);
		assertEquals(1010, request.errorCode);
		assertEquals("no such book", request.message);
		assertEquals(200, request.statusCode);
	}

	@Test
	public void finishedActivityGetsNoCallback() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder cb = new Recorder(activity, new TopicActivityRequest());
		activity.finish();
		RequestManager.getInstance().execute(cb);
		TestServer.drain(); // the answer has come and its post has run
		assertNull(cb.success);
		assertNull(cb.failure);
	}
}
