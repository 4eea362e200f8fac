/*
 * Starts playback at once when the launching intent already carries a play URL, and always asks
 * the server for the video's details as well. The reply sets the screen title and supplies the URL
 * only when none came in. The rtmp field holds the URL: initViews fills it from the intent, and
 * onSuccess fills it from the reply only while it is still empty. That check keeps a URL from
 * being started a second time once the details arrive.
 */
package com.elrira.wymaster.wylive.module.live;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a recorded video, started with the String extras "videoId" and (from the video lists) "rtmp", its play URL.
 * The video's details give its title, and its URL when "rtmp" is absent.
 */
@LayoutId(R.layout.activity_play_video)
public class PlayVideoActivity extends BaseAppCompatActivity {
    private VideoView videoView;
    /**
     * The URL being played. Empty or null means the intent passed none, so the details reply has
     * to provide it.
     */
    private String rtmp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        videoView = (VideoView) findViewById(R.id.videoView);
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        rtmp = getIntent().getStringExtra("rtmp");
        if (!TextUtils.isEmpty(rtmp)) {
            play(rtmp);
        }
        // The details request is sent even when a URL was already given, because only its reply
        // carries the title.
        Map<String, String> params = new HashMap<>();
        User user = UserProxy.getUser();
        // A logged-out user still gets the request, just without userId and token.
        if (user != null) {
            params.put("userId", user.getId());
            params.put("token", user.getToken());
        }
        params.put("videoId", getIntent().getStringExtra("videoId"));
        sendHttpRequest("specialRegion/videoInfo", params);
    }

    private void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        super.onSuccess(response, requestId);
        try {
            // Maps the reply's "object" onto LiveInfo. If "object" is missing, getJSONObject
            // throws JSONException, which is only logged, so the title and playback stay as they
            // were.
            LiveInfo video = new Gson().fromJson(response.getJSONObject("object").toString(), LiveInfo.class);
            setTitle(video.getTitle());
            if (TextUtils.isEmpty(rtmp)) {
                rtmp = video.getRtmp();
                play(rtmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        super.onFaild(response, requestId);
        // Shows the server's "result" message on the error page.
        showErrorPage(response.optString("result"), 0);
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the base teardown so the video stream is released when the screen
        // closes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
