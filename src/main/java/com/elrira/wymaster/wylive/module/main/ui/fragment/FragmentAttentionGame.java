/*
 * Reuses the anchor list's paging, request and response handling, swapping in the followed-games
 * endpoint, LiveTypeInfo parsing and a row that shows only icon and name.
 */
package com.elrira.wymaster.wylive.module.main.ui.fragment;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.entity.LiveTypeInfo;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Page 1 of AttentionActivity: the games the user follows, as the anchors page lists anchors.
 */
@LayoutId(R.layout.layout_main_list)
public class FragmentAttentionGame extends FragmentAttentionAnchor {

    @Override
    protected String action() {
        return "tv/my/subscribeGameList";
    }

    @Override
    protected List<?> parse(String list) {
        // The element type must be LiveTypeInfo, because bindRow casts each item to it.
        return new Gson().fromJson(list, new TypeToken<List<LiveTypeInfo>>() {
        }.getType());
    }

    @Override
    protected void bindRow(RowHolder holder, Object item) {
        // tvItemSub is never set here, so it keeps what the inflated layout gives it.
        LiveTypeInfo game = (LiveTypeInfo) item;
        AsyncImage.displayImage(game.getIcon(), holder.ivItemIcon, R.drawable.default_img);
        holder.tvItemName.setText(game.getName());
    }

    /** A game row opens nothing. */
    @Override
    protected void onRowClick(Object item) {
    }
}
