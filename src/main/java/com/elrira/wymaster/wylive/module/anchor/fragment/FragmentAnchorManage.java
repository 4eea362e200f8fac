/*
 * Shows the anchor's room managers in a list and lets the anchor add one by nickname or remove
 * one, each through a dialog. The list is fetched when the views are built. Adding and removing go
 * out through sendHttpRequest, and onSuccess picks a handler by the url string, then updates
 * anchorManageList in place and refreshes the adapter. A removal needs the row index saved in
 * position by onDelectManager before the dialog's confirm button calls delectManager; the reply
 * then removes that same index. The dialog field holds the latest dialog so a success reply can
 * dismiss it.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.entity.AnchorManage;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.adapter.FragmentAnchorManageAdapter;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.L;
import com.elrira.wymaster.wylive.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播后台 房间管理
 */

@LayoutId(R.layout.fragment_anchor_manage)
public class FragmentAnchorManage extends BaseFragment implements FragmentAnchorManageAdapter.OnDelectManagerClickListener {

    /**
     * Filled by FragmentAnchorManage$$ViewBinder before initViews runs, so initView can set its
     * adapter.
     */
    @BindView(R.id.fragmentAnchorManageListView)
    ListView listView;

    private CustomDialog dialog;
    /**
     * The adapter is built around this same list instance, so every handler changes it in place
     * and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<AnchorManage> anchorManageList = new ArrayList<>();
    private FragmentAnchorManageAdapter adapter;
    /**
     * Row index picked for removal; set in onDelectManager, read by delectManager and by the
     * delete reply, and set to -1 after a delete succeeds.
     */
    private int position;

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // The adapter must exist before the list request goes out, because the reply handler calls
        // adapter.notifyDataSetChanged.
        initView();
        getRoomManagerList();
    }

    private void initView() {
        adapter = new FragmentAnchorManageAdapter(mActivity, anchorManageList);
        listView.setAdapter(adapter);
        // A delete tap in a row comes back to onDelectManager with that row's index.
        adapter.setOnDelectManagerClickListener(this);
    }

    /**
     * 获取房管列表
     */
    private void getRoomManagerList() {
        Map<String, String> paramsMap = new HashMap<>();
        // With no signed-in user the request is still sent, just without userId and token.
        User currentUser = UserProxy.getUser();
        if (currentUser != null) {
            paramsMap.put("userId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
        }
        // The same url string is the key onSuccess switches on to route the reply.
        sendHttpRequest("tv/my/roomAdminList", paramsMap);
    }

    /**
     * 删除房管
     */
    private void delectManager() {
        // Returns without any request when there is no list or the chosen row is null.
        if (anchorManageList == null || anchorManageList.get(position) == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        User currentUser = UserProxy.getUser();
        if (currentUser != null) {
            paramsMap.put("userId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
        }
        // Concatenating with an empty string turns the admin id into its string form for the
        // parameter map.
        paramsMap.put("adminId", "" + anchorManageList.get(position).getAdminId());
        sendHttpRequest("tv/my/delRoomAdmin", paramsMap);
    }

    @Override
    public void onSuccess(JSONObject jsonObj, String url) {
        // The base class handles the reply first; the switch below then updates this screen by
        // url.
        super.onSuccess(jsonObj, url);
        switch (url) {
            case "tv/my/roomAdminList"://房管列表
                try {
                    // Expected reply shape is an object field holding a list array; Gson reads the
                    // array text, and the TypeToken keeps the AnchorManage element type.
                    JSONObject object = jsonObj.getJSONObject("object");
                    Gson gson = new Gson();
                    List<AnchorManage> manageList = gson.fromJson(object.getJSONArray("list").toString(), new TypeToken<List<AnchorManage>>() {
                    }.getType());
                    // A missing or empty list leaves the rows already shown in place instead of
                    // clearing them.
                    if (manageList != null && !manageList.isEmpty()) {
                        anchorManageList.clear();
                        anchorManageList.addAll(manageList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "tv/my/delRoomAdmin":
                L.e(TAG, "object" + jsonObj.toString());
                showToast("撤销房管成功");
                // Removes by the index saved in onDelectManager, so position must still point at
                // the row the request was sent for.
                anchorManageList.remove(position);
                adapter.notifyDataSetChanged();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                position = -1;
                break;

            case "tv/my/addRoomAdmin":
                try {
                    // Only code "0" with an object field counts as added; any other reply shows
                    // the server's result text as a toast.
                    if ("0".equals(jsonObj.getString("code")) && jsonObj.has("object")) {
                        Gson gson = new Gson();
                        AnchorManage anchorManage = gson.fromJson(jsonObj.getJSONObject("object").toString(), AnchorManage.class);
                        if (anchorManage != null) {
                            // The new manager is inserted at the top of the list.
                            anchorManageList.add(0, anchorManage);
                            adapter.notifyDataSetChanged();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showToast("添加房管成功");
                        }
                    } else {
                        showToast(jsonObj.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(String errorResponse, String url) {
        super.onError(errorResponse, url);

    }

    @Override
    public void onFaild(JSONObject jsonObj, String url) {
        super.onFaild(jsonObj, url);
        try {
            // Failures show the server's result text; if that field is absent the JSONException is
            // only printed.
            showToast(jsonObj.getString("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 撤销房管
     *
     * @param position
     */
    @Override
    public void onDelectManager(int position) {
        // Saved before the dialog opens because its confirm button reads the index later through
        // delectManager.
        this.position = position;
        showDialog(2);
    }


    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddRoomManager:
                // Type 1 is the add dialog; any other type is the removal confirmation.
                showDialog(1);
                break;

            default:
                break;
        }
    }

    /**
     * One dialog layout serves both uses: type 1 shows the nickname input and opens the keyboard,
     * and other types hide the input and show a confirmation text. Each call builds a new
     * CustomDialog and stores it in dialog, replacing the earlier reference.
     */
    private void showDialog(final int type) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_manage, null);
        dialog = new CustomDialog(mActivity, contentView);
        RelativeLayout rlInput = contentView.findViewById(R.id.rlInput);
        final TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        final ImageView ivClear = contentView.findViewById(R.id.ivClear);
        final TextView tvContent = contentView.findViewById(R.id.tvContent);
        final EditText etInput = contentView.findViewById(R.id.etInput);
        final TextView tvCancle = contentView.findViewById(R.id.tvCancle);
        final TextView tvSure = contentView.findViewById(R.id.tvSure);

        // The clear icon stays hidden until the input holds text.
        ivClear.setVisibility(View.GONE);

        if (type == 1) {
            tvTitle.setText("添加房管");
            tvContent.setVisibility(View.GONE);
            ivClear.setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            etInput.requestFocus();
            popupInputMethodWindow();
        } else {
            tvTitle.setText("确定删除房管吗？");
            tvContent.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.GONE);
            etInput.setVisibility(View.GONE);
            // No input is shown in this mode, so the input area's backdrop is made transparent.
            rlInput.setBackgroundResource(R.color.transparent);
            tvContent.setText("删除后该用户将不再拥有房间管理权限");
            tvContent.setTextColor(getResources().getColor(R.color.dialog_content));
        }

        // Shows the clear icon only while the input is non-empty; typing "a" shows it, and
        // deleting back to empty hides it.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add request fires only with non-empty text; an empty field shows a prompt
                // toast instead.
                if (type == 1) {
                    if (!TextUtils.isEmpty(etInput.getText().toString())) {
                        addManage(etInput.getText().toString());
                    } else {
                        showToast("请输入禁言用户昵称");
                    }
                } else {
                    // Removal uses the index saved earlier in position.
                    delectManager();
                }
            }


        });
    }

    private void popupInputMethodWindow() {
        // A zero-delay post defers the keyboard toggle to a later pass of the main looper, after
        // showDialog has finished its setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 添加 （普通用户添加为房管）
     *
     * @param nickname
     */
    private void addManage(String nickname) {
        Map<String, String> paramsMap = new HashMap<>();
        User currentUser = UserProxy.getUser();
        if (currentUser != null) {
            // The add request sends the current user's id as upUserId, while the list and delete
            // requests send it as userId.
            paramsMap.put("upUserId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
        }
        paramsMap.put("nickname", nickname);
        sendHttpRequest("tv/my/addRoomAdmin", paramsMap);
    }

    /**
     * Replaces the rows from outside the fragment. list must be non-null, and initViews must
     * already have created the adapter.
     */
    public void updateList(List<AnchorManage> list) {
        anchorManageList.clear();
        anchorManageList.addAll(list);
        adapter.notifyDataSetChanged();
    }

}
