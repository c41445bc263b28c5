// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent, not served; the service is
// not rebuilt): keeps, in order, every event, page and session call it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    /** What the app reported, e.g. "event:login", "pageStart:home", "resume:MainActivity". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean trackActivities = true;

    private MobclickAgent() {
    }

    /** Off: pages are reported by the app itself, so sessions carry no activity names. */
    public static void openActivityDurationTrack(boolean track) {
        trackActivities = track;
    }

    public static void onPageStart(String page) {
        events.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        events.add("pageEnd:" + page);
    }

    public static void onPause(Context context) {
        events.add(trackActivities ? "pause:" + context.getClass().getSimpleName() : "pause");
    }

    public static void onResume(Context context) {
        events.add(trackActivities ? "resume:" + context.getClass().getSimpleName() : "resume");
    }

    public static void updateOnlineConfig(Context context) {
        events.add("updateOnlineConfig");
    }

    public static void onEvent(Context context, String id) {
        events.add("event:" + id);
    }

    /** Duration in ms. */
    public static void onEventDuration(Context context, String id, Map<String, String> attributes, long duration) {
        events.add("event:" + id + attributes + ":" + duration);
    }
}
