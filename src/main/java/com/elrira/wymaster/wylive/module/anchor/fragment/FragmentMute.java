/*
 * Shows the users muted in the anchor's live room, reusing the room-manager layout, and lets the
 * anchor mute a user by nickname or lift a mute through a dialog. The first page of the list is
 * requested when the views are built. Mute and unmute go out through sendHttpRequest, and
 * onSuccess matches each reply by url to update anchorNoAllowSpeakList in place and refresh the
 * adapter. liveId should be set through setLiveId before a mute request. An unmute needs the row
 * index saved by onDelectManager before the dialog's confirm button calls delectMute.
 */
package com.elrira.wymaster.wylive.module.anchor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.elrira.wymaster.wylive.entity.MuteUser;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.adapter.FragmentMuteAdapter;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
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
 * 主播后台禁言列表
 */
@LayoutId(R.layout.fragment_anchor_manage)
public class FragmentMute extends BaseFragment implements FragmentMuteAdapter.OnDelectManagerClickListener {

    @BindView(R.id.fragmentAnchorManageListView)
    ListView listView;
    /**
     * Bound so initView can relabel the shared layout's add button for muting.
     */
    @BindView(R.id.tvAddRoomManager)
    TextView tvAddRoomManager;

    private CustomDialog dialog;
    private List<MuteUser> anchorNoAllowSpeakList = new ArrayList<>();
    private FragmentMuteAdapter adapter;
    private int position;
    /**
     * Paging values sent with the list request; the code here only ever asks for page 1, with 10
     * rows per page.
     */
    private int page = 1;
    private int pageSize = 10;

    private String liveId;


    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        initView();
        getNoAllowSpeakRequst();
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    private void initView() {
        // imm must be set here before popupInputMethodWindow runs, because that method uses it
        // without fetching it again.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The layout is shared with the manager screen, so the button text is changed to "Add
        // mute".
        tvAddRoomManager.setText("添加禁言");
        adapter = new FragmentMuteAdapter(mActivity, anchorNoAllowSpeakList);
        listView.setAdapter(adapter);
        adapter.setOnDelectManagerClickListener(this);
    }

    /**
     * 禁言列表请求
     */
    private void getNoAllowSpeakRequst() {

        Map<String, String> paramsMap = new HashMap<>();
        User currentUser = UserProxy.getUser();
        // With no signed-in user the list request is still sent, just without userId and token.
        if (currentUser != null) {
            paramsMap.put("userId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
        }
        // Concatenation sends the numbers as strings, for example page 1 becomes "1".
        paramsMap.put("page", "" + page);
        paramsMap.put("pageSize", "" + pageSize);
        sendHttpRequest("rebirth/my/muteList", paramsMap);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddRoomManager:
                showDialog(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObj, String url) {
        super.onSuccess(jsonObj, url);
        switch (url) {
            case "rebirth/my/muteList"://禁言列表
                try {
                    // A non-zero code returns early and leaves the current rows untouched.
                    if (!"0".equals(jsonObj.getString("code"))) {
                        return;
                    }
                    if (jsonObj.has("object")) {
                        Gson gson = new Gson();
                        // Reads the array at object.list; the TypeToken keeps the MuteUser element
                        // type for Gson.
                        List<MuteUser> anchorNoAllowSpeak = gson.fromJson(jsonObj.getJSONObject("object").getJSONArray("list").toString(), new TypeToken<List<MuteUser>>() {
                        }.getType());
                        // An empty or missing list keeps the rows already shown instead of
                        // clearing them.
                        if (anchorNoAllowSpeak != null && anchorNoAllowSpeak.size() != 0) {
                            anchorNoAllowSpeakList.clear();
                            anchorNoAllowSpeakList.addAll(anchorNoAllowSpeak);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "rebirth/my/mute":
                try {
                    // Only code "0" with an object field adds the muted user, at the top of the
                    // list; any other reply shows the server's result text.
                    if ("0".equals(jsonObj.getString("code")) && jsonObj.has("object")) {
                        L.e(TAG, "类容：：：" + jsonObj.toString());
                        Gson gson = new Gson();
                        MuteUser anchorNoAllowSpeak = gson.fromJson(jsonObj.getJSONObject("object").toString(), MuteUser.class);
                        if (anchorNoAllowSpeak != null) {
                            anchorNoAllowSpeakList.add(0, anchorNoAllowSpeak);
                            adapter.notifyDataSetChanged();
                            showToast("添加禁言成功");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        showToast(jsonObj.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case "rebirth/my/cancelMute"://撤销禁言
                showToast("解除禁言成功");
                // Removes by the index saved in onDelectManager, so position must still refer to
                // the row the request was sent for.
                anchorNoAllowSpeakList.remove(position);
                adapter.notifyDataSetChanged();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                position = -1;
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
        // Logs the whole failure reply, then shows its result text as a toast.
        L.e(TAG, "onFaild：：：" + jsonObj.toString());
        try {
            showToast(jsonObj.getString("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销禁言
     *
     * @param position
     */
    @Override
    public void onDelectManager(int position) {
        // Saved before the dialog opens because delectMute reads it when the confirm button is
        // pressed.
        this.position = position;
        showDialog(2);
    }


    /**
     * 撤销禁言
     */
    private void delectMute() {
        Map<String, String> paramsMap = new HashMap<>();
        User currentUser = UserProxy.getUser();
        // An unmute needs a signed-in user; without one no request is sent and jumpToActivity is
        // called with LoginActivity.
        if (currentUser != null) {
            paramsMap.put("userId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
            // The mute id comes from the row chosen earlier.
            paramsMap.put("muteId", "" + anchorNoAllowSpeakList.get(position).getMute_id());
            sendHttpRequest("rebirth/my/cancelMute", paramsMap);
        } else {
            jumpToActivity(LoginActivity.class);
        }
    }


    /**
     * Same dialog layout as the manager screen: type 1 shows the nickname input and opens the
     * keyboard, and other types show the unmute confirmation text. Each call builds a new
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
            tvTitle.setText("添加禁言");
            tvContent.setVisibility(View.GONE);
            ivClear.setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            popupInputMethodWindow();
        } else {
            tvTitle.setText("确定解除禁言？");
            tvContent.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.GONE);
            etInput.setVisibility(View.GONE);
            tvContent.setText("解禁后该用户将可以在您的直播间发送聊天信息");
            // No input is shown in this mode, so the input area's backdrop is made transparent.
            rlInput.setBackgroundResource(R.color.transparent);
            tvContent.setTextColor(getResources().getColor(R.color.dialog_content));
        }

        // Shows the clear icon only while the input holds at least one character.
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
                if (type == 1) {
                    // Sends whatever is typed, including empty text; the reply's code decides
                    // whether anything is added.
                    muteRequest(etInput.getText().toString());
                } else {
                    delectMute();
                }
            }


        });
    }

    //添加禁言
    private void muteRequest(String nickname) {
        Map<String, String> paramsMap = new HashMap<>();
        User currentUser = UserProxy.getUser();
        if (currentUser != null) {
            paramsMap.put("userId", currentUser.getId());
            paramsMap.put("token", currentUser.getToken());
            // The operator's nickname is sent only when a user is signed in.
            paramsMap.put("operatorNickname", currentUser.getNickname());
        }
        paramsMap.put("nickname", nickname);
        // liveId comes from setLiveId and is null if it was never called.
        paramsMap.put("liveId", liveId);
        sendHttpRequest("rebirth/my/mute", paramsMap);
    }

    /**
     * Declared here but assigned in initView, which runs before any dialog can open.
     */
    private InputMethodManager imm;

    private void popupInputMethodWindow() {
        // A zero-delay post runs the toggle on a later pass of the main looper, after showDialog
        // has finished its setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


}
