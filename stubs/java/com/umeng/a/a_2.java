// Stand-in for the Umeng analytics agent (com.umeng.a.a_2 = MobclickAgent, not served; the service is
// not rebuilt): keeps, in order, every event, page and session call it is given.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class a_2 {
    /** What the app reported, e.g. "event:login", "pageStart:home", "resume:MainActivity". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean trackActivities = true;

    private a_2() {
    }

    /** Pages are reported by the app itself, so sessions carry no activity names. */
    public static void a() {
        trackActivities = false;
    }

    /** Page start. */
    public static void a(String page) {
        events.add("pageStart:" + page);
    }

    /** Page end. */
    public static void b(String page) {
        events.add("pageEnd:" + page);
    }

    /** Session pause. */
    public static void a(Context context) {
        events.add(trackActivities ? "pause:" + context.getClass().getSimpleName() : "pause");
    }

    /** Session resume. */
    public static void b(Context context) {
        events.add(trackActivities ? "resume:" + context.getClass().getSimpleName() : "resume");
    }

    /** Online configuration update. */
    public static void c(Context context) {
        events.add("updateOnlineConfig");
    }

    /** Event. */
    public static void a(Context context, String id) {
        events.add("event:" + id);
    }

    /** Event with attributes and a duration in ms. */
    public static void a(Context context, String id, Map<String, String> attributes, long duration) {
        events.add("event:" + id + attributes + ":" + duration);
    }
}
