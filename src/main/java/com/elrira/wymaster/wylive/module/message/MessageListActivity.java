/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list and marks a message read
 * when the adapter reports a read. Pull-down reloads page 1. Pull-up asks for the next page unless
 * the server's isLast flag says there is none. Requests go out through sendHttpRequest and return
 * to onSuccess, onFaild or onError keyed by the method string. Those handlers merge pages into
 * mDatas, roll the page counter back on failure and switch the empty page on or off. A read
 * request remembers its row in mPosition, so that a successful response can flag that row and
 * notify MSG_COUNT observers.
 */
package com.elrira.wymaster.wylive.module.message;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.MessageInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.message.adapter.MessageItemAdapter;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@LayoutId(R.layout.activity_messagelist)
@Title(title = "消息列表")
public class MessageListActivity extends BaseAppCompatActivity implements MessageItemAdapter.OnReadListener {

	@BindView(R.id.prMessage)
	PullToRefreshListView prMessage;
	ListView lvMessage;
	MessageItemAdapter mAdapter;
    /**
     * This list is shared with the adapter by reference. It is cleared only when a page-1 response
     * arrives; rows from every later page are appended.
     */
    List<MessageInfo> mDatas = new ArrayList<>();
    private int pageSize = 12;
    /**
     * Holds the page to request, starting at 1. It is raised before a pull-up request and lowered
     * again when that request fails or returns no rows.
     */
    private int page = 1;
    /**
     * Holds the isLast value from the latest list response. Only 0 allows a pull-up to load
     * another page.
     */
    private int isLast = 0;
    /**
     * Holds the row whose read request was sent last. It is -1 until onRead first runs.
     */
    private int mPosition = -1;

	@Override
	protected void initViews(Bundle savedInstanceState) {
        // The first page is requested before the adapter exists. The adapter gets the same mDatas
        // list, so rows added by a response show up on notifyDataSetChanged.
        loadMessageList();
		lvMessage = prMessage.getRefreshableView();

		mAdapter = new MessageItemAdapter(mDatas, this);
        mAdapter.setReadListener(this);
		lvMessage.setAdapter(mAdapter);

		// BOTH turns on pull-down and pull-up, and each gesture is routed to the listener below.
		prMessage.setMode(PullToRefreshBase.Mode.BOTH);
		prMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 2 arrived with isLast 0, a pull-up requests page 3. With a
				// nonzero isLast it only shows a toast and ends the refresh, so the indicator
				// stops.
				if (isLast == 0) {
					page++;
					loadMessageList();
				} else {
					showToast("已经到底啦");
					prMessage.onRefreshComplete();
				}
			}

			@Override
			public void isHasNetWork(boolean hasNetWork) {

			}
		});

	}

    private void loadMessageList() {
        Map<String, String> params = new HashMap<>();
        User user = UserProxy.getUser();
        // If UserProxy returns no user, no request is made.
        if (user != null) {
            params.put("page",page+"");
            params.put("pageSize",pageSize+"");
            params.put("token",user.getToken());
            params.put("userId",user.getId());
            sendHttpRequest("tv/my/msgList",params);
        }
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        // The pull indicator is ended on every successful response, read responses included.
        prMessage.onRefreshComplete();
        try {
            switch (method){
                case "tv/my/msgList":
                    // Rows come from object.list. A JSON or Gson failure here jumps to the catch
                    // before mDatas is touched.
                    List<MessageInfo> newData = new Gson().fromJson(object.getJSONObject("object").getJSONArray("list").toString(),new TypeToken<List<MessageInfo>>(){}.getType());
                    if (page == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(newData);
                    mAdapter.notifyDataSetChanged();
                    // An empty later page rolls page back. For example, page 3 with no rows leaves
                    // page at 2, so the next pull-up asks for page 3 again.
                    if (page > 1 && (newData == null || newData.isEmpty())) {
                        page--;
                    }
                    isLast = object.getJSONObject("object").getInt("isLast");
                    if (mDatas.isEmpty()) {
                        showErrorPage("没有收到消息哦",0);
                    }else {
                        hideErrorPage();
                    }
                    break;
                case "tv/my/readMsg":
                    // The row saved in onRead is flagged read in place, without reloading the
                    // list. Observers registered for MSG_COUNT are then notified.
                    mDatas.get(mPosition).setIs_read(1);
                    mAdapter.notifyDataSetChanged();
                    Observerable.getInstance().notifyChange(ObserverableType.MSG_COUNT);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
        prMessage.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, so a retry requests the same page. Page 1
        // never drops below 1. A failed read request leaves the page as it is.
        if (page > 1 && method.equals("tv/my/msgList")) {
            page--;
        }
        if (mDatas.isEmpty()) {
            showErrorPage("还没有收到消息哦",0);
        }else {
            hideErrorPage();
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        prMessage.onRefreshComplete();
        // This mirrors onFaild: only a failed list request rolls the page back, and the empty page
        // depends on whether any rows are held.
        if (page > 1 && method.equals("tv/my/msgList")) {
            page--;
        }
        if (mDatas.isEmpty()) {
            showErrorPage("没有收到消息哦",0);
        }else {
            hideErrorPage();
        }

    }

    private void readMsg(MessageInfo messageInfo){
        // A message whose is_read is already 1 sends nothing, so tapping a read message again
        // makes no request.
        if (messageInfo.getIs_read() != 1) {
            User user  = UserProxy.getUser();
            Map<String,String> params = new HashMap<>();
            params.put("msgId",""+messageInfo.getId());
            params.put("token",user.getToken());
            params.put("userId",user.getId());
            sendHttpRequest("tv/my/readMsg",params);
        }

    }

    @Override
    public void onRead(int position) {
        // The position is saved before the request, because the readMsg response carries no row
        // index.
        mPosition = position;
        readMsg(mDatas.get(position));
	}
}
