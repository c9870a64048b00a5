/*
 * Checks that a JPush "notification received" broadcast makes the app play a sound only for order
 * types 1 and 4. Sound assets become media data sources keyed by their start offset in the
 * package, and a create listener collects every media player shadow in creation order. Four
 * broadcasts then go out, each followed by a short idle. The test asserts two players, their
 * sources in order, and their states: STARTED at first, then END after 1.1 s more.
 */
package com.lc.mingjiangstaff;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** A push notification reaches jiguang.MyJReceiver through the manifest and plays its sound. */
public class PushTest extends AppTestBase {

    @Test
    public void notificationOfType1PlaysNewOrderAndType4OrderFinishOthersNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An asset's descriptor points into the package; its start offset names the asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        // These are built after the transform is set, so they equal the sources the receiver's
        // players get from an asset descriptor.
        DataSource newOrder = asset(app, "new_order.mp3"), finish = asset(app, "order_finish.mp3");
        ShadowMediaPlayer.addMediaInfo(newOrder, new MediaInfo());
        ShadowMediaPlayer.addMediaInfo(finish, new MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Types 2 and 3 sit between the playing types, so the count of two and the order of
        // sources show that they create no player.
        for (String type : new String[]{"1", "2", "4", "3"}) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + type + ",\"order_id\":\"7\"}"));
            idleFor(10);
        }
        assertEquals(2, players.size());
        assertEquals(newOrder, players.get(0).getDataSource());
        assertEquals(finish, players.get(1).getDataSource());
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
        idleFor(1100); // each sound has played to its end: its player is released
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    /**
     * Opens the asset only to read its start offset; try-with-resources closes the descriptor, and
     * the result is the same offset string the transform yields.
     */
    private static DataSource asset(Application app, String name) throws Exception {
        try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
            return DataSource.toDataSource(String.valueOf(fd.getStartOffset()));
        }
    }
}
