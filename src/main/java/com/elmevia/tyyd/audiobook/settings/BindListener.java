package com.elmevia.tyyd.audiobook.settings;

/**
 * Results of ShareController. Platforms: 1 Sina Weibo, 2 Tencent Weibo, 3 Renren, 5 QQ (zone).
 */
public interface BindListener {
    /** Signed in on the platform; its account is now bound. */
    void onBindSuccess(int platform);

    /** A post went out. */
    void onShareSuccess(int platform);

    /** Sign-in failed or was cancelled (message may be null). */
    void onBindFailed(int platform, String message);

    /** A post was refused. */
    void onShareFailed(int platform, String message);

    /**
     * The bound user's profile, asked for with start*Login: Sina and Tencent Weibo a JSON String
     * (idstr, screen_name, name), Renren a RennResponse (id, name), QQ a String "id|name".
     */
    void onLoginResult(int platform, Object user);

    /** The profile could not be given; message may be null. */
    void onLoginFailed(Object message);
}
