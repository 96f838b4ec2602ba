/*
 * Stand-in for the Swarm social-gaming SDK and its service (served by no registry; the service is
 * a sign-in service and game server, not rebuilt). The service's data live in memory, the app's
 * boards and achievements come from app.properties beside this file, and each answer comes later
 * on the main looper. Sign-in: init signs in the user named by the system property swarm.user, or
 * nobody when it is unset.
 */
package com.swarmconnect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class Swarm {
    public static final String USER_SETTING = "swarm.user";
    private static final Properties app = new Properties();
    private static boolean initialized = false;
    public static SwarmActiveUser user = null;

    static {
        try (InputStream in = Swarm.class.getResourceAsStream("app.properties")) {
            app.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
        initialized = true;
        String name = System.getProperty(USER_SETTING, "");
        answer(() -> {
            user = name.isEmpty() ? null : new SwarmActiveUser(name);
            if (user != null) {
                listener.userLoggedIn(user);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLoggedIn() {
        return user != null;
    }

    /** The stand-in has no Swarm screens to show over the activity. */
    public static void setActive(Activity activity) {
    }

    public static void setInactive(Activity activity) {
    }

    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The ids listed under key in app.properties. */
    static int[] ids(String key) {
        return Arrays.stream(app.getProperty(key).split(",")).mapToInt(id -> Integer.parseInt(id.trim())).toArray();
    }
}
