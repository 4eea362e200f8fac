/*
 * Reuses MyVideoActivity's paging and list, changing the endpoint, the empty text and where a
 * tapped row goes.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import android.content.Intent;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;

/**
 * The live rooms and videos the user watched, latest first, listed as MyVideoActivity lists
 * videos; a live room row opens the room, a video row plays the video.
 */
@LayoutId(R.layout.activity_mine_list)
@Title(title = "观看历史")
public class WatchHistoryActivity extends MyVideoActivity {

    @Override
    protected String action() {
        return "tv/my/watchHistory";
    }

    @Override
    protected int emptyText() {
        return R.string.main_no_history;
    }

    @Override
    protected void open(LiveInfo info) {
        // watchType 1 opens LiveRoomActivity with the id as a string "id" extra; any other value
        // plays the row as a video.
        if (info.getWatchType() == 1) {
            Intent intent = new Intent(this, LiveRoomActivity.class);
            intent.putExtra("id", "" + info.getId());
            jumpToActivity(intent);
        } else {
            super.open(info);
        }
    }
}
