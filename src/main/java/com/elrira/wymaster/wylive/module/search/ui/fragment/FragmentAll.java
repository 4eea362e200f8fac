/*
 * Runs the all-categories search for a keyword and shows the hits as a mixed two-column grid of
 * games, live rooms, anchors and videos. onSuccess parses each section of the response into its
 * own list, and fillResults flattens these into results as typed SearchWrapper rows before the
 * adapter is notified. results is the list handed to SearchContentAdapter; it is only cleared and
 * refilled in place, so the adapter and SearchSpanSizeLookup read the same rows. A row click
 * either switches the parent tab, opens a game, room or video screen, or sends a subscribe request
 * whose response flips the stored anchor and restyles its button.
 */
package com.elrira.wymaster.wylive.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.common.ItemClickListener;
import com.elrira.wymaster.wylive.user.UserManager;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.utils.ToastUtil;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.LiveInfo;
import com.elrira.wymaster.wylive.entity.LiveTypeInfo;
import com.elrira.wymaster.wylive.entity.SearchWrapper;
import com.elrira.wymaster.wylive.module.game.activity.GameMainActivity;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.search.ui.listener.SearchSubscribeListener;
import com.elrira.wymaster.wylive.module.search.ui.activity.SearchContentActivity;
import com.elrira.wymaster.wylive.module.search.ui.adapter.SearchContentAdapter;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;

public class FragmentAll extends BaseFragment implements ItemClickListener {
    @BindView(R.id.prrvSearch)
    PullToRefreshRecyclerView prrvSearch;

    @BindView(R.id.tvRefresh)
    TextView tvRefresh;

    /**
     * Both are assigned in initRecyclerView and are null before it runs.
     */
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    private SearchContentAdapter adapter;
    private List<LiveTypeInfo> gameList;
    private List<LiveInfo> liveList;
    private List<AnchorInfo> anchorList;
    private List<LiveInfo> videoList;
    /**
     * Row types in results: 0 is a section header whose data is a label String, 1 a game, 2 a live
     * room, 3 an anchor and 4 a video. onItemClick and SearchSpanSizeLookup decide casts and spans
     * from this type.
     */
    List<SearchWrapper<Object>> results = new ArrayList<>();
    /**
     * Together with attentionPosition, this records the anchor button tapped last, so the
     * subscribe response can update that row. Each tap overwrites both.
     */
    private TextView attentionView;
    private int attentionPosition;
    private SearchSubscribeListener subscribeListener;
    private String keyword;

    /**
     * Sent as the type parameter of every search request and never reassigned in this class.
     */
    private String searchType = "0";//搜索分类 0全部 1直播 2主播 3视频

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The request goes out before initRecyclerView creates the adapter, so onSuccess relies on
        // adapter being set by the time the response is handled.
        requestSearch(true);
        initRecyclerView();
    }

    /**
     * keyword must be set through setKeyword before the view is ready, because initViews sends
     * the first request. userId is sent only when a user is logged in.
     */
    public void requestSearch(boolean forceRefresh) {
        Map<String, String> param = new HashMap<>();
        param.put("keyword", keyword);
        param.put("type", searchType);
        if (UserManager.getUser() != null) {
            param.put("userId", UserManager.getUser().getId());
        }
        // "search" is both the endpoint and the key that onSuccess switches on, so renaming it
        // means changing that case too.
        sendHttpRequest("search", param, forceRefresh);
    }

    private void initRecyclerView() {
        recyclerView = prrvSearch.getRefreshableView();
        // Pull gestures are off; within this class a reload happens only through tvRefresh, which
        // calls requestSearch(true).
        prrvSearch.setMode(PullToRefreshBase.Mode.DISABLED);
        // The grid has two columns, and SearchSpanSizeLookup chooses each row's width from
        // results.
        layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchContentAdapter(activity, results);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefresh:
                // Without a connection the error page stays up and only a toast is shown.
                if (CommonUtils.isNetworkConnected(getActivity())) {
                    hideErrorPage();
                    requestSearch(true);
                } else {
                    showToast(R.string.noNeteork);
                }

                break;
        }
    }


    @Override
    public void onSuccess(JSONObject result, String url) {
        // All parsing below sits in one try block, so a missing key or a failed cast is only
        // printed. For example, a response without "object" throws before results is cleared, so
        // the old rows stay on screen.
        super.onSuccess(result, url);
        hideErrorPage();
        try {
            Gson gson = new Gson();
            switch (url) {
                case "search":
                    // A section absent from the response shows no rows.
                    gameList = null; liveList = null; anchorList = null; videoList = null;
                    // A section is read only when both its key and its inner "list" key exist. For
                    // example, a response holding only "live" and "video" leaves gameList and
                    // anchorList null, and fillResults then skips them.
                    if (result.getJSONObject("object").has("game") && result.getJSONObject("object").getJSONObject("game").has("list")) {
                        gameList = gson.fromJson(result.getJSONObject("object").getJSONObject("game").getJSONArray("list").toString(), new GameListTypeToken(this).getType());
                    }

                    if (result.getJSONObject("object").has("live") && result.getJSONObject("object").getJSONObject("live").has("list")) {
                        liveList = gson.fromJson(result.getJSONObject("object").getJSONObject("live").getJSONArray("list").toString(), new LiveListTypeToken(this).getType());
                    }

                    if (result.getJSONObject("object").has("up") && result.getJSONObject("object").getJSONObject("up").has("list")) {
                        anchorList = gson.fromJson(result.getJSONObject("object").getJSONObject("up").getJSONArray("list").toString(), new AnchorListTypeToken(this).getType());
                    }

                    if (result.getJSONObject("object").has("video") && result.getJSONObject("object").getJSONObject("video").has("list")) {
                        videoList = gson.fromJson(result.getJSONObject("object").getJSONObject("video").getJSONArray("list").toString(), new VideoListTypeToken(this).getType());
                    }
                    // The list is cleared in place rather than replaced, because this same list
                    // object was passed to SearchContentAdapter.
                    if (!results.isEmpty()) {
                        results.clear();
                    }
                    fillResults(gameList, liveList, anchorList, videoList);
                    adapter.notifyDataSetChanged();
                    // A successful search with no rows shows error page variant 1; otherwise the
                    // page is hidden.
                    if (results == null || results.isEmpty()) {
                        showErrorPage(1);
                    } else {

                        hideErrorPage();
                    }
                    break;
                case "v4/live/subscribe":
                    // The toggle happens only when the response has code 0 and result "success";
                    // otherwise nothing changes.
                    if (result.getInt("code") == 0 && "success".equals(result.getString("result"))) {
                        if (url.equals("v4/live/subscribe")) {
                            // attentionPosition must still index the tapped anchor, so results
                            // must not be rebuilt between the tap and this response.
                            AnchorInfo anchor = (AnchorInfo) results.get(attentionPosition).data;
                            // The flag flips between 1 and 0; any value other than 1 becomes 1.
                            anchor.setIsSubscribe(anchor.getIsSubscribe() == 1 ? 0 : 1);
                            updateAttentionState(anchor.getIsSubscribe() == 1);
                            UserManager.updateSubscribe(anchor.getId(), anchor.getIsSubscribe() == 1);
                            // The listener gets the anchor's id and 0. setSubscribeListener must
                            // have been called before a subscription can succeed.
                            subscribeListener.onSubscribeChanged(anchor.getId(), 0);
                        }
                    }

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void updateAttentionState(boolean attentional) {
        // Nothing is restyled when no button was recorded, for example when the tapped view was
        // not a TextView on the first tap.
        if (attentionView != null) {
            // true switches the button to the subscribed text, grey-border color and plain
            // background with no left icon. false restores the subscribe text, white color, left
            // icon and solid background. Both branches show a toast.
            if (attentional) {
                ToastUtil.show("关注成功");
                attentionView.setText(getResources().getString(R.string.live_room_attentioned));
                attentionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                attentionView.setTextColor(getResources().getColor(R.color.search_edit_border));
                attentionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_corner_soild_15));
            } else {
                ToastUtil.show("取消关注成功");
                attentionView.setText(getResources().getString(R.string.live_room_attention));
                attentionView.setTextColor(getResources().getColor(R.color.white));
                attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_attention, 0, 0, 0);
                attentionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_corner_solid_03));
            }
        }
    }

    @Override
    public void onFaild(JSONObject result, String url) {
        super.onFaild(result, url);
        // A failed response shows error page 1 only when nothing is displayed, so existing rows
        // stay visible.
        if (results == null || results.isEmpty()) {
            showErrorPage(1);
        }
    }

    @Override
    public void onError(String message, String url) {
        super.onError(message, url);
        // Unlike onFaild, an error always clears the rows, shows the refresh label and shows error
        // page variant 2.
        tvRefresh.setVisibility(View.VISIBLE);
        results.clear();
        adapter.notifyDataSetChanged();
        showErrorPage(2);
    }

    /**
     * Appends to results, which the caller has already cleared. It adds at most one game row with
     * no header. Then, for each non-empty live, anchor or video list, it adds a header whose label
     * is the section name followed by the full list size, and up to four rows. For example, 7 live
     * rooms and 2 videos give a live header ending in "7", four type 2 rows, a video header ending
     * in "2" and two type 4 rows.
     */
    private void fillResults(List<LiveTypeInfo> gameList, List<LiveInfo> liveList, List<AnchorInfo> anchorList, List<LiveInfo> videoList) {
        if (gameList != null && !gameList.isEmpty()) {
            // The i < 1 bound keeps only the first game.
            for (int i = 0; i < 1 && i < gameList.size(); i++) {
                results.add(new SearchWrapper<>(1, gameList.get(i)));
            }
        }
        if (liveList != null && !liveList.isEmpty()) {
            results.add(new SearchWrapper<>(0, "相关直播" + liveList.size()));
            for (int i = 0; i < 4 && i < liveList.size(); i++) {
                results.add(new SearchWrapper<>(2, liveList.get(i)));
            }
        }

        if (anchorList != null && !anchorList.isEmpty()) {
            results.add(new SearchWrapper<>(0, "相关主播" + anchorList.size()));
            for (int i = 0; i < 4 && i < anchorList.size(); i++) {
                results.add(new SearchWrapper<>(3, anchorList.get(i)));
            }
        }

        if (videoList != null && !videoList.isEmpty()) {
            results.add(new SearchWrapper<>(0, "相关视频" + videoList.size()));
            for (int i = 0; i < 4 && i < videoList.size(); i++) {
                results.add(new SearchWrapper<>(4, videoList.get(i)));
            }

        }

    }


    @Override
    public void onItemClick(View v, int position) {
        final SearchWrapper item = results.get(position);

        switch (item.type) {
            case 0:
                // A header is recognised by the first four characters of the label set in
                // fillResults. The anchor label opens tab 2, the live label tab 1 and the video
                // label tab 3, matching the searchType codes. The host activity must be a
                // SearchContentActivity, or the cast throws.
                if (item.data.toString().substring(0, 4).equals("相关主播")) {
                    ((SearchContentActivity) activity).switchTab(2, true);
                } else if (item.data.toString().substring(0, 4).equals("相关直播")) {
                    ((SearchContentActivity) activity).switchTab(1, true);
                } else if (item.data.toString().substring(0, 4).equals("相关视频")) {
                    ((SearchContentActivity) activity).switchTab(3, true);
                }

                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("gameId", ((LiveTypeInfo) (results.get(position).data)).getId());
                jumpToActivity(GameMainActivity.class, bundle);
                break;
            case 2:
                Intent liveIntent = new Intent(activity, LiveRoomActivity.class);
                liveIntent.putExtra("id", "" + ((LiveInfo) (results.get(position).data)).getId());
                startActivity(liveIntent);
                break;
            case 3:
                // The tapped view decides what an anchor row does: the subscribe button sends
                // getUpUserId to subscribeAnchor, the row itself opens the room with getId, and
                // any other view does nothing.
                if (v.getId() == R.id.tvAnchorAttentionState) {
                    if (v instanceof TextView) {
                        // If the view is not a TextView, the previously recorded button is kept,
                        // but attentionPosition still moves to this row.
                        attentionView = (TextView) v;
                    }
                    attentionPosition = position;
                    subscribeAnchor("" + ((AnchorInfo) (results.get(position).data)).getUpUserId());
                } else if (v.getId() == R.id.llAnchorItem) {
                    Intent intent = new Intent(activity, LiveRoomActivity.class);
                    intent.putExtra("id", "" + ((AnchorInfo) (results.get(position).data)).getId());
                    startActivity(intent);
                }
                break;
            case 4:
                Intent videoIntent = new Intent(activity, PlayVideoActivity.class);
                // These are the same videoId and rtmp extras that SearchVideoAdapter's click
                // listener sends.
                videoIntent.putExtra("videoId", "" + ((LiveInfo) (results.get(position).data)).getId());
                videoIntent.putExtra("rtmp", ((LiveInfo) (results.get(position).data)).getRtmp());
                startActivity(videoIntent);
                break;
        }
    }

    public void subscribeAnchor(String id) {
        Map<String, String> param = new HashMap<>();
        // Without a logged-in user no request is sent and the login screen opens, so the tap has
        // to be repeated after login.
        if (UserManager.getUser() != null) {
            showLoading("");
            param.put("userId", "" + UserManager.getUser().getId());
            param.put("token", UserManager.getUser().getToken());
            param.put("upUserId", "" + id);
            // This url string is also the case that onSuccess matches to apply the toggle.
            sendHttpRequest("v4/live/subscribe", param, true);
        } else {
            openActivity(LoginActivity.class);
        }

    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSubscribeListener(SearchSubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    // toggles the subscribe state of the anchors with the given id
    public void updateAnchorSubscribe(String upUserId) {
        // Null or empty ids change nothing and skip the redraw. The loop does not stop at the
        // first match, and the grid is redrawn once after it.
        if (!TextUtils.isEmpty(upUserId)) {
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).type == 3 && upUserId.equals(((AnchorInfo) results.get(i).data).getId())) {
                    ((AnchorInfo) results.get(i).data).setIsSubscribe(((AnchorInfo) results.get(i).data).getIsSubscribe() == 1 ? 0 : 1);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }


    /** Live cards take one of the two columns; headers, games, anchors and videos span both. */
    static class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final FragmentAll fragment;

        SearchSpanSizeLookup(FragmentAll fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getSpanSize(int position) {
            // Reads the fragment's results list directly, so it sees the same rows the adapter was
            // given, and a position past its end throws.
            return fragment.results.get(position).type == 2 ? 1 : 2;
        }
    }

    /**
     * Subclassing TypeToken keeps the List element type that Gson needs to build typed lists from
     * the JSON arrays. VideoListTypeToken gives the same type as LiveListTypeToken.
     */
    static class GameListTypeToken extends TypeToken<List<LiveTypeInfo>> {
        GameListTypeToken(FragmentAll fragment) {
        }
    }

    static class LiveListTypeToken extends TypeToken<List<LiveInfo>> {
        LiveListTypeToken(FragmentAll fragment) {
        }
    }

    static class AnchorListTypeToken extends TypeToken<List<AnchorInfo>> {
        AnchorListTypeToken(FragmentAll fragment) {
        }
    }

    static class VideoListTypeToken extends TypeToken<List<LiveInfo>> {
        VideoListTypeToken(FragmentAll fragment) {
        }
    }
}
