/*
 * Tests DownloadImage, the singleton that downloads gift icons from the local server on its own
 * thread pool and caches them in mSaveDir. Each download() call waits on the executor's task
 * counters rather than on a callback. The store is reset in setUp so that the served files start
 * from a known state.
 */
package com.elrira.wymaster.wylive.utils;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/** The gift icons that the live room downloads when its gift list comes and shows in gift rows. */
@RunWith(RobolectricTestRunner.class)
public class DownloadImageTest {
    private Store store;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        store = StandInServer.store();
        store.reset();
    }

    /** Downloads the icon and waits until its task has ended. */
    private static void download(String url) throws Exception {
        // The pool belongs to the singleton, so its counters keep counting across tests, and the
        // wait below is computed from the current values.
        DownloadImage images = DownloadImage.getInstance();
        final ThreadPoolExecutor executor = images.executor;
        // The target is the number of tasks submitted so far plus one. The wait ends once that
        // many tasks have completed, which covers the task this call submits.
        final long done = executor.getTaskCount() + 1;
        images.download(url);
        await(() -> executor.getCompletedTaskCount() >= done);
    }

    @Test
    public void aFailedDownloadLeavesNoCachedIcon() throws Exception {
        String url = store.baseUrl + "upload/gift_missing.png"; // not on the server
        download(url);
        // The cache file name is the whole URL with every "/" removed, and a 404 must leave no
        // such file behind.
        assertFalse(new File(DownloadImage.getInstance().mSaveDir, url.replaceAll("/", "")).exists());
    }

    @Test
    public void anIconAskedForBeforeItsDownloadIsShownOnceDownloaded() throws Exception {
        // This Robolectric setting is static, and without it BitmapFactory would not return null
        // for a missing file.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        String url = store.img("gift_plain_late");
        // Asking before the download returns null, and the later call must read the newly cached
        // file instead of keeping that miss.
        assertNull(DownloadImage.getInstance().getBitmap(url));
        download(url);
        assertEquals(15, DownloadImage.getInstance().getBitmap(url).getWidth());
    }
}
