// Stand-in for the JPush push service (cn.jpush.android): the broadcast names and extras of a push, and the
// device's tags, kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Set<String> TAGS = new LinkedHashSet<String>();

    public static void init(Context context) { }

    /** Replaces the device's tags with these. */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        if (tags != null) TAGS.addAll(tags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) TAGS.removeAll(tags);
    }

    /** The tags now set (a copy). */
    public static synchronized Set<String> getTags() { return new LinkedHashSet<String>(TAGS); }
}
