// Stand-in for the sign-in and share SDKs of Sina Weibo, Tencent Weibo, Renren and QQ (not served; the
// services are not rebuilt). Sign-in answers "cancelled" (null) unless a test has set the identity
// the platform returns; a post is accepted and kept.
package sns;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SnsPlatforms {
    public static final int SINA_WEIBO = 1, TENCENT_WEIBO = 2, RENREN = 3, QQ = 5;
    private static final Map<Integer, String[]> identities = new HashMap<Integer, String[]>();
    /** Accepted posts, each {platform, userId, text}. */
    public static final List<String[]> posts = Collections.synchronizedList(new ArrayList<String[]>());

    private SnsPlatforms() {
    }

    /** For tests: the account a sign-in on platform returns; a null userId makes it answer cancelled. */
    public static synchronized void setIdentity(int platform, String userId, String userName) {
        if (userId == null) identities.remove(platform);
        else identities.put(platform, new String[] {userId, userName});
    }

    /** Signs in on platform: {userId, userName}, or null when the user cancelled. */
    public static synchronized String[] signIn(Activity activity, int platform) {
        String[] user = identities.get(platform);
        return user == null ? null : user.clone();
    }

    /** Whether userId's sign-in on platform is still honoured. */
    public static synchronized boolean isSignedIn(int platform, String userId) {
        String[] user = identities.get(platform);
        return user != null && user[0].equals(userId);
    }

    /** Posts text as userId on platform. */
    public static boolean post(int platform, String userId, String text) {
        posts.add(new String[] {String.valueOf(platform), userId, text});
        return true;
    }

    /** The result of a platform's sign-in screen, as the SDKs take it from the host activity; sign-in here
     * answers at once, so there is none to take. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
