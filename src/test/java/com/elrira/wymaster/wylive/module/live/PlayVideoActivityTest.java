/*
 * Tests of PlayVideoActivity against StandInServer's seeded videos. When the intent carries both
 * videoId and rtmp, the video view gets that URL at once and the title is filled in later from the
 * server. With only a videoId the URL is fetched first, and an unknown id makes the screen show
 * its status view with the server's message. Server answers come back on other threads, so await
 * polls the condition, sleeping between checks and running the main looper.
 */
package com.elrira.wymaster.wylive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private Store store;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    /**
     * The condition is checked before each 10 ms sleep for up to 500 rounds; the final check after
     * the loop makes a timeout fail with "timed out" instead of passing silently.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    private PlayVideoActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoListsStartItWithItsUrl() throws Exception {
        // Any seeded video will do, so the first one in the map's iteration order is used.
        Store.Video video = store.videos.values().iterator().next();
        final PlayVideoActivity activity = open(new Intent().putExtra("videoId", video.id).putExtra("rtmp", video.rtmp));
        // This is checked right after setup without waiting, so with rtmp in the intent the URI
        // must already be set while the screen is being created.
        assertEquals(video.rtmp, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
        final TextView title = (TextView) activity.findViewById(R.id.tvTitle);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals(video.title, title.getText().toString());
    }

    @Test
    public void anAdStartsItByIdAndTheUrlIsFetched() throws Exception {
        final Store.Video video = store.videos.values().iterator().next();
        final PlayVideoActivity activity = open(new Intent().putExtra("videoId", video.id));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Without an rtmp extra the URI is only set once the server's answer has arrived,
                // so the test polls for it.
                return video.rtmp.equals(shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
            }
        });
    }

    @Test
    public void anUnknownVideoShowsTheServersAnswer() throws Exception {
        // "999" is an id the seeded videos lack, and the tip must show the server's message text
        // word for word.
        final PlayVideoActivity activity = open(new Intent().putExtra("videoId", "999"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.llStatusView).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("视频不存在", ((TextView) activity.findViewById(R.id.tvStatusMsg)).getText().toString());
    }
}
