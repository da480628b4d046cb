// Stand-in for the JPush client (not the real SDK): no push service is reached; it only keeps
// the alias and the stopped state in static fields and answers the alias call with code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static int latestNotificationNumber;
    public static boolean stopped;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /** An empty alias clears it; null tags leave the tags as they are. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> tags,
            TagAliasCallback callback) {
        // Answers at once with code 0 and drops the tags; the JPush SDK registers both with its
        // server and answers later.
        alias = newAlias;
        if (callback != null)
            callback.gotResult(0, newAlias, tags);
    }
}
