package com.elmevia.tyyd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;

import com.elmevia.tyyd.server.Backend;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSmsManager;

/** Shared by the tests: the backend stand-in on the proxy port (18080) (started once per JVM) and waiting for callbacks. */
public final class TestServer {
	public static final int PORT = Integer.getInteger("http.proxyPort", 18080);

	public static Backend start() {
		drain();
		try {
			return Backend.start(PORT);
		} catch (java.net.BindException e) {
			return Backend.get(); // already served by the instance of another Robolectric sandbox in this JVM
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the requests an earlier test left in flight answer now, before this test sets its state (the app's singletons live on). */
	public static void drain() {
		java.util.concurrent.ThreadPoolExecutor x = org.robolectric.util.ReflectionHelpers.getField(com.elmevia.tyyd.audiobook.network.RequestManager.getInstance(), "executor");
		await(() -> x.getActiveCount() == 0 && x.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowSmsManager.TextSmsParams carried;

	/** The carrier's part: hands the SMS the app sent last (as Robolectric recorded it) to the stand-in, once. */
	public static void carrySms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != null && sms != carried) Backend.get().deliverSms((carried = sms).getDestinationAddress(), sms.getText());
	}

	/** Runs the main looper until done holds (callbacks arrive there); ~30 s at most, counted in steps (the clock is fake). */
	public static void await(BooleanSupplier done) {
		await(done, 0);
	}

	/** The same, moving the fake clock on by stepMillis a step, so that the app's delayed posts run meanwhile. */
	public static void await(BooleanSupplier done, long stepMillis) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i > 3000) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
