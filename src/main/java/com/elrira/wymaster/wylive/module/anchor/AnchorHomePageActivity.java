/*
 * Shows an anchor's home page: a header with avatar, name, fan count, live minutes and notice, a
 * follow button, an unread-message badge and a pager of lists. initViews reads upUserId and
 * isUpUser from the intent, sends the homepage and message-count requests and selects a starting
 * tab; replies come back through onSuccess, onFaild and onError, keyed by request path. The
 * homepage reply is parsed into anchorInfo and three lists, which fill the header and build the
 * pager: three pages when isUpUser is 1, otherwise only the fans page. Tab headers, swipes and
 * selectTab stay in step, and follow, manager and comment actions send further requests whose
 * replies update the same views.
 */
package com.elrira.wymaster.wylive.module.anchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.FragmentPagerAdapter;
import com.elrira.wymaster.wylive.entity.AnchorContribute;
import com.elrira.wymaster.wylive.entity.AnchorFans;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.AnchorManage;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorContribute;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorFans;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorManage;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorTalk;
import com.elrira.wymaster.wylive.module.comment.SubmitGradesActivity;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.message.MessageListActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.Utils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.CircleImageView;
import com.elrira.wymaster.wylive.widget.MyAlertView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播主页
 */
@LayoutId(R.layout.activity_anchor_home_page)
public class AnchorHomePageActivity extends BaseAppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
        ViewPager.OnPageChangeListener, Observerable.ISubscribe, MyAlertView.AddManageDialogAction {
    /**
     * The bound fields are package-private so the binder, which sits in the same package, can
     * assign them directly.
     */
    @BindView(R.id.anchorAppBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.anchorRlInfo)
    LinearLayout rlInfo;
    @BindView(R.id.ibLeft)
    ImageButton ibLeft;
    @BindView(R.id.anchorTvTollbarName)
    TextView tvTollbarName;
    @BindView(R.id.anchorRlMessage)
    RelativeLayout rlMessage;
    @BindView(R.id.anchorTvMessageNum)
    TextView tvMessageNum;
    @BindView(R.id.anchorIvMore)
    ImageView ivMore;
    @BindView(R.id.anchorRlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.anchorIvHeader)
    CircleImageView ivHeader;
    @BindView(R.id.anchorIvSex)
    ImageView ivSex;
    @BindView(R.id.anchorTvName)
    TextView tvAnchorName;
    @BindView(R.id.anchorTvFansNum)
    TextView tvFansNum;
    @BindView(R.id.anchorTvLiveStreaming)
    TextView tvLiveStraming;
    @BindView(R.id.anchorTvAttention)
    TextView tvAttention;
    @BindView(R.id.anchorEdNotice)
    TextView tvNotice;
    @BindView(R.id.anchorRlComment)
    RelativeLayout rlComment;
    @BindView(R.id.anchorTvComment)
    TextView tvComment;
    @BindView(R.id.anchorVComment)
    View vComment;
    @BindView(R.id.anchorRlFan)
    RelativeLayout rlFan;
    @BindView(R.id.anchorTvFan)
    TextView tvFan;
    @BindView(R.id.anchorVFan)
    View vFan;
    @BindView(R.id.anchorRlContribute)
    RelativeLayout rlContribute;
    @BindView(R.id.anchorTvContribute)
    TextView tvContribute;
    @BindView(R.id.anchorVContribute)
    View vContribute;
    @BindView(R.id.anchorRlManage)
    RelativeLayout rlManage;
    @BindView(R.id.anchorTvManage)
    TextView tvManage;
    @BindView(R.id.anchorVManage)
    View vManage;
    @BindView(R.id.anchorViewPage)
    ViewPager viewPager;
    @BindView(R.id.llComment)
    LinearLayout llFragmentComment;
    @BindView(R.id.tvComment)
    TextView tvFragmentComment;
    @BindView(R.id.anchorLlFragmentManageAdd)
    LinearLayout llAddManage;
    @BindView(R.id.ivAnchorAuthentication)
    ImageView ivAnchorAuthentication;

    /**
     * Total scroll range of the app bar, read lazily on the first offset callback and then reused.
     */
    private int mMaxScrollSize;
    /**
     * Replaced with a new adapter every time a homepage reply is parsed; page order depends on
     * isUpUser.
     */
    private FragmentPagerAdapter adapter;
    private MyAlertView dialogMore, dialogManage;
    private Context context;
    /**
     * Stays null until the first homepage reply with an "info" object, so the follow toggle and
     * the more dialog do nothing before then.
     */
    private AnchorInfo anchorInfo;
    private List<AnchorFans> anchorFansList;
    private List<AnchorContribute> anchorContributeList;
    private List<AnchorManage> anchorManageList;
    /**
     * Id of the anchor being viewed, taken from the intent; it is compared with the logged-in
     * user's id to decide whether the viewer is the anchor themselves.
     */
    private String upUserId;
    private int isUpUser;//是否是主播
    private Drawable drawableEdit;
    /**
     * Dimension used as the notice's left margin whenever there is notice text to show.
     */
    private double distance;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // upUserId and isUpUser must be read before showAttentionBtn and the requests below, which
        // all depend on them.
        context = this;
        drawableEdit = context.getResources().getDrawable(R.drawable.edit);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set once here
        // before the icon is placed on the notice.
        drawableEdit.setBounds(0, 0, drawableEdit.getMinimumWidth(), drawableEdit.getMinimumHeight());
        upUserId = getIntent().getStringExtra("upUserId");
        isUpUser = getIntent().getIntExtra("isUpUser", 0);
        showAttentionBtn();
        distance = getResources().getDimension(R.dimen.pr_header_footer_top_bottom_padding);
        viewPager.addOnPageChangeListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        // Message-count events call update, which re-fetches the count; the subscription is
        // removed in onDestroy.
        Observerable.getInstance().subscribe(ObserverableType.MSG_COUNT, this);
        getAnchorHomePage();
        getMsgCount();
        // The anchor view opens on tab 0 with the live-minutes label shown, any other view on the
        // fans header, tab 1.
        if (isUpUser == 1) {
            selectTab(0);
            tvLiveStraming.setVisibility(View.VISIBLE);
        } else {
            selectTab(1);
            tvLiveStraming.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the follow button only when the logged-in user is the anchor; INVISIBLE keeps the
     * header layout in place. A logged-out viewer still sees it and is sent to login on tap.
     */
    private void showAttentionBtn() {
        User user = UserProxy.getUser();
        if (user == null) {
            tvAttention.setEnabled(true);
            tvAttention.setVisibility(View.VISIBLE);
        } else {
            String userId = UserProxy.getUser().getId();
            if (userId.equals(upUserId)) {
                tvAttention.setVisibility(View.INVISIBLE);
                tvAttention.setEnabled(false);
            } else {
                tvAttention.setEnabled(true);
                tvAttention.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.ibLeft, R.id.anchorRlMessage, R.id.anchorIvMore, R.id.anchorTvAttention, R.id.anchorRlComment,
            R.id.anchorRlFan, R.id.anchorRlContribute, R.id.anchorRlManage, R.id.llComment,
            R.id.anchorLlFragmentManageAdd})
    public void onClick(View view) {
        // Ten bound views share this handler. The four tab headers map to pager indices 0 to 3
        // through selectTab.
        switch (view.getId()) {
            case R.id.ibLeft:
                onBackPressed();
                break;
            case R.id.anchorRlMessage:
                jumpToActivity(MessageListActivity.class);
                break;
            case R.id.anchorIvMore:
                showMoreDialog();
                break;
            case R.id.anchorRlComment:
                selectTab(0);
                break;
            case R.id.anchorRlFan:
                selectTab(1);
                break;
            case R.id.anchorRlContribute:
                selectTab(2);
                break;
            case R.id.anchorRlManage:
                selectTab(3);
                break;
            case R.id.anchorTvAttention:
                getAttentionRequest();
                break;
            case R.id.llComment:
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 1);
                // Request code 2 is matched in onActivityResult, which passes the returned image
                // name and remark to the talk page.
                jumpToActivityForResult(SubmitGradesActivity.class, 2,bundle);
                break;
            case R.id.anchorLlFragmentManageAdd:
                // The dialog reports back through doPositive, which sends the add-manager request
                // with the entered id.
                dialogManage = new MyAlertView.Builder(context).creatAddManage(this);
                break;
        }
    }

    /**
     * 获取主播首页
     */
    private void getAnchorHomePage() {
        // userId and token are added only when someone is logged in; the anchor id is always sent,
        // so the page also loads for guests.
        Map<String, String> map = new HashMap<>();
        User user = UserProxy.getUser();
        if (user != null) {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
        }
        map.put("upUserId", upUserId);//主播ID
        sendHttpRequest("tv/my/homePage", map);
    }

    /**
     * 获取未读消息数量
     */
    private void getMsgCount() {
        Map<String, String> map = new HashMap<>();
        User user = UserProxy.getUser();
        // The count is fetched, and the message entry shown, only when the viewer is the anchor;
        // this needs upUserId to be non-null.
        if (user != null&&upUserId.equals(user.getId())) {
            map.put("userId", user.getId());
            map.put("token", user.getToken());
            sendHttpRequest("tv/my/msgCount", map);
            rlMessage.setVisibility(View.VISIBLE);
        } else {
            rlMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 关注/取消关注主播请求
     */
    private void getAttentionRequest() {
        // One endpoint serves both follow and unfollow; which one took place is decided locally
        // from anchorInfo when the success reply arrives.
        Map<String, String> params = new HashMap<>();
        if (UserProxy.getUser() != null) {
            params.put("userId", UserProxy.getUser().getId() + "");
            params.put("token", UserProxy.getUser().getToken());
            params.put("upUserId", upUserId);
            sendHttpRequest("v4/live/subscribe", params);
        } else {
            jumpToActivity(LoginActivity.class);
        }
    }

    /**
     * 添加管理员
     *
     * @param managerId
     */
    private void addManager(String managerId) {
        // The logged-in user is sent as the room owner and the chosen id as the new manager; this
        // runs only from the add-manager dialog.
        Map<String, String> map = new HashMap<>();
        User user = UserProxy.getUser();
        map.put("upUserId", user.getId());
        map.put("token", user.getToken());
        map.put("userId", managerId);
        sendHttpRequest("tv/my/addRoomAdmin", map);
    }

    /**
     * 获取管理员列表
     */
    private void getManageList(){
        // Runs after a manager has been added successfully, so the manage page can be refreshed
        // from the server list.
        User user=UserProxy.getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userId",user.getId());
        map.put("token",user.getToken());
        sendHttpRequest("tv/my/roomAdminList",map);
    }
    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        try {

            // The path is first mapped to an action code; any path not listed keeps -1 and matches
            // no case below.
            int action = -1;
            switch (method) {
                case "tv/my/homePage":
                    action = 0;
                    break;
                case "tv/my/msgCount":
                    action = 1;
                    break;
                case "v4/live/subscribe":
                    action = 2;
                    break;
                case "tv/my/addRoomAdmin":
                    action = 3;
                    break;
                case "tv/my/roomAdminList":
                    action=4;
                    break;
            }
            switch (action) {
                case 0:
                    analyzeData(object);
                    break;
                case 1:
                    JSONObject jsonObjectMsg = object.getJSONObject("object");
                    int msgCount = jsonObjectMsg.getInt("msg_num");
                    // Counts above 9 show the text "n" instead of a number; for example 12 shows
                    // "n", 3 shows "3" and 0 hides the badge.
                    if (msgCount > 9) {
                        tvMessageNum.setText("n");
                        tvMessageNum.setVisibility(View.VISIBLE);
                    } else if (msgCount > 0) {
                        tvMessageNum.setText(msgCount + "");
                        tvMessageNum.setVisibility(View.VISIBLE);
                    } else {
                        tvMessageNum.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    // The request does not say which way it went, so the local state is flipped: a
                    // followed anchor loses one fan and becomes unfollowed, otherwise gains one
                    // and becomes followed. While followed the button is disabled, so unfollowing
                    // goes through the more dialog.
                    if (anchorInfo != null) {
                        if (anchorInfo.getIsSubscribe() == 1) {
                            int fansNum = anchorInfo.getFans();
                            anchorInfo.setFans(fansNum - 1);
                            anchorInfo.setIsSubscribe(0);
                            setSubscribeState(false);
                            tvAttention.setEnabled(true);
                            UserProxy.setSsubscribeUpIds(anchorInfo.getId(), false);
                        } else {
                            anchorInfo.setIsSubscribe(1);
                            int fansNum = anchorInfo.getFans();
                            anchorInfo.setFans(fansNum + 1);
                            setSubscribeState(true);
                            tvAttention.setEnabled(false);
                            UserProxy.setSsubscribeUpIds(anchorInfo.getId(), true);
                        }

                        // Fans are recomputed locally rather than re-fetched; for example 120
                        // becomes 121 after a follow.
                        tvFansNum.setText(addInfo(getResources().getString(R.string.anchor_fan), Utils.getnumberForms(anchorInfo.getFans(), context), null));
                        // With three pages the fans list is page 1; with the single-page pager it
                        // is page 0.
                        if (adapter.getCount() > 1) {
                            ((FragmentAnchorFans) adapter.getItem(1)).updateFansList();
                        } else {
                            ((FragmentAnchorFans) adapter.getItem(0)).updateFansList();
                        }
                    }
                    break;
                // A successful add is followed by a fresh manager list request, handled as action
                // 4.
                case 3:
                    getManageList();
                    break;
                case 4:
                    JSONObject jsonObject=object.getJSONObject("object");
                    List<AnchorManage> manages=new Gson().fromJson(jsonObject.getJSONArray("list").toString(),new TypeToken<List<AnchorManage>>(){}.getType());
                    // A null or empty list, or a pager without the manage page, changes nothing.
                    if (manages != null && !manages.isEmpty() && adapter.getCount() > 3) {
                        ((FragmentAnchorManage) adapter.getItem(3)).updateList(manages);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A malformed reply is logged and the views keep their previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        switch (method) {
            case "tv/my/msgCount":
                // On a failed count request the badge is hidden, not left showing a stale number.
                tvMessageNum.setVisibility(View.GONE);
                break;
            case "tv/my/addRoomAdmin":
                showToast("添加失败");
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        super.onFaild(object, method);
        try {
            switch (method) {
                case "tv/my/msgCount":
                    tvMessageNum.setVisibility(View.GONE);
                    break;
            }
            // When the server explains a failure in "result", that text is shown to the user for
            // every request type.
            if (object.has("result")) {
                showToast(object.getString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Initialize the size of the scroll
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Get the current scroll percentage
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                / mMaxScrollSize;

        // The info block fades out as the bar collapses while the toolbar name fades in; integer
        // math truncates, so with a range of 300 and an offset of -100 the percentage is 33,
        // giving alphas 0.67 and 0.33.
        rlInfo.setAlpha((100 - currentScrollPercentage) / 100.0f);
        tvTollbarName.setAlpha(currentScrollPercentage / 100.0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab headers in step when the user swipes between pages.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void doPositive(String id) {
        // Called with the id entered in the add-manager dialog.
        addManager(id);
    }

    @Override
    public void doNegative() {

    }

    @Override
    public <T> void update(ObserverableType key, T... datas) {
        // The event data is ignored; any message-count event just triggers a new count request.
        getMsgCount();
    }

    private final int REQUEST_EDIT_NOTICE = 11;//编辑公告

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑公告返回
        if (requestCode == REQUEST_EDIT_NOTICE) {
            // The notice is updated whenever data comes back, whatever the result code.
            if (data != null) {
                String notice = data.getStringExtra("notice");
                updateNotice(notice);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK&&data!=null) {
            // The comment is added only if the talk page is the one showing, since page 0 is a
            // talk page only in the three-page pager.
            if (viewPager.getCurrentItem() == 0) {
                String imgName = data.getStringExtra("imgName");
                String message = data.getStringExtra("remark");
                ((FragmentAnchorTalk) adapter.getItem(0)).addComment(imgName, message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and the observer removed before the base class tears down the
        // activity.
        if (dialogManage != null && dialogManage.isShowing()) {
            dialogManage.dismiss();
        }
        if (dialogMore != null && dialogMore.isShowing()) {
            dialogMore.dismiss();
        }
        Observerable.getInstance().unSubscribe(ObserverableType.MSG_COUNT, this);
        super.onDestroy();
    }

    /**
     * 解析返回数据
     *
     * @param js
     */
    private void analyzeData(JSONObject js) {
        try {
            Gson gson = new Gson();
            // Every section is optional; a missing key keeps the list's earlier value, which is
            // null on the first reply.
            JSONObject jsonObject = js.getJSONObject("object");
            if (jsonObject.has("info")) {
                anchorInfo = gson.fromJson(jsonObject.getJSONObject("info").toString(), AnchorInfo.class);
                updateAnthor(anchorInfo);
            }
            if (jsonObject.has("admins")) {
                anchorManageList = gson.fromJson(jsonObject.getJSONArray("admins").toString(), new TypeToken<List<AnchorManage>>() {
                }.getType());
            }
            if (jsonObject.has("fans")) {
                JSONObject object = jsonObject.getJSONObject("fans");
                if (object.has("list")) {
                    anchorFansList = gson.fromJson(object.getJSONArray("list").toString(), new TypeToken<List<AnchorFans>>() {
                    }.getType());
                }
            }
            if (jsonObject.has("contribution_rank")) {
                anchorContributeList = gson.fromJson(jsonObject.getJSONArray("contribution_rank").toString(), new TypeToken<List<AnchorContribute>>() {
                }.getType());
            }
            // The pager is rebuilt after each reply, so the pages start with the lists parsed just
            // above.
            addFragment();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新主播
     *
     * @param bean
     */
    private void updateAnthor(AnchorInfo bean) {
        User user = UserProxy.getUser();
        // The default head image is used while loading or when there is no icon.
        AsyncImage.displayImage(bean.getIcon(), ivHeader, R.drawable.default_head);
        if (!TextUtils.isEmpty(bean.getName())) {
            tvAnchorName.setText(bean.getName());
            tvTollbarName.setText(bean.getName());
        } else {
            tvAnchorName.setText("");
            tvTollbarName.setText("");
        }
        if(bean.getIsCertificate()==1){
            ivAnchorAuthentication.setVisibility(View.VISIBLE);
        }else{
            ivAnchorAuthentication.setVisibility(View.GONE);
        }
        // Fan count and live minutes are built with addInfo so only the number is coloured; the
        // minutes label gets a unit suffix.
        tvFansNum.setText(addInfo(getResources().getString(R.string.anchor_fan), Utils.getnumberForms(bean.getFans(), context), null));
        tvLiveStraming.setText(addInfo(getResources().getString(R.string.living), Utils.getnumberForms(bean.getDuration(), context), getResources().getString(R.string.minute)));
        // Shows the followed state only for a logged-in viewer; a guest always sees the follow
        // button enabled.
        if (user != null && bean.getIsSubscribe() == 1) {
            setSubscribeState(true);
            tvAttention.setEnabled(false);
        } else {
            setSubscribeState(false);
            tvAttention.setEnabled(true);
        }
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
        // The notice layout is reset to left-aligned with no margin, then adjusted below for text
        // or a placeholder.
        params.gravity= Gravity.LEFT;
        params.leftMargin=0;
        // When the viewer is the anchor, the notice gets the edit icon and opens the editor on
        // tap, and an empty notice shows a centred placeholder. It is visible only if the user's
        // isUp flag is 1.
        if (user != null && user.getId().equals(bean.getId())) {
            rlMessage.setVisibility(View.VISIBLE);
            tvNotice.setCompoundDrawables(drawableEdit, null, null, null);
            if (!TextUtils.isEmpty(bean.getNotice())) {
                tvNotice.setText(bean.getNotice());
                params.leftMargin=(int)distance;
            } else {
                params.gravity=Gravity.CENTER;
                tvNotice.setText(getResources().getString(R.string.anchor_edit));
            }
            if (user.getIsUp() == 1) {
                tvNotice.setVisibility(View.VISIBLE);
            } else {
                tvNotice.setVisibility(View.GONE);
            }
            tvNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToActivityForResult(EditTheAnnouncementActivity.class, REQUEST_EDIT_NOTICE);
                }
            });
        } else {
            // Other viewers get the notice text with the left margin, or an empty label.
            if(!TextUtils.isEmpty(bean.getNotice())){
                params.leftMargin=(int)distance;
                tvNotice.setText(bean.getNotice());
            }else{
                tvNotice.setText("");
            }

        }
        tvNotice.setLayoutParams(params);
    }

    /**
     * 更新公告
     *
     * @param notice
     */
    private void updateNotice(String notice) {
        // Follows the same layout rules as the anchor's own notice view: text gets the left
        // margin, empty text shows the centred edit placeholder.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
        params.gravity=Gravity.LEFT;
        params.leftMargin=0;
        tvNotice.setCompoundDrawables(drawableEdit, null, null, null);
        if (!TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
            params.leftMargin=(int)distance;
        } else {
            params.gravity=Gravity.CENTER;
            tvNotice.setText(getResources().getString(R.string.anchor_edit));
        }
        tvNotice.setLayoutParams(params);
    }


    /**
     * 设置关注按钮
     *
     * @param isSubscribe
     */
    @SuppressLint("NewApi")
    public void setSubscribeState(boolean isSubscribe) {
        // The followed style clears the left icon and uses the selected background; the unfollowed
        // style restores the follow icon.
        if (isSubscribe) {
            tvAttention.setText(getResources().getString(R.string.live_room_attentioned));
            tvAttention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvAttention.setTextColor(getResources().getColor(R.color.search_edit_border));
            tvAttention.setBackground(getResources().getDrawable(R.drawable.shape_orange_line_bg_selected));
        } else {
            tvAttention.setText(getResources().getString(R.string.live_room_attention));
            tvAttention.setTextColor(getResources().getColor(R.color.white));
            tvAttention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_attention, 0, 0, 0);
            tvAttention.setBackground(getResources().getDrawable(R.drawable.shape_orange_lien_bg));
        }
    }

    /**
     * Resets all four tab headers to grey with their indicators hidden, so selectTab can highlight
     * exactly one.
     */
    private void clearStute() {
        vComment.setVisibility(View.INVISIBLE);
        vFan.setVisibility(View.INVISIBLE);
        vContribute.setVisibility(View.INVISIBLE);
        vManage.setVisibility(View.INVISIBLE);
        tvComment.setTextColor(getResources().getColor(R.color.video_font_gray));
        tvFan.setTextColor(getResources().getColor(R.color.video_font_gray));
        tvContribute.setTextColor(getResources().getColor(R.color.video_font_gray));
        tvManage.setTextColor(getResources().getColor(R.color.video_font_gray));
    }

    /**
     * 选择
     *
     * @param index
     */
    private void selectTab(int index) {
        clearStute();
        // The pager moves only when isUpUser is 1; otherwise it has only the fans page, and this
        // call just updates the headers.
        if (isUpUser == 1) {
            viewPager.setCurrentItem(index);
        }
        // Both action rows are hidden first; tab 0 may show the comment entry and tab 3 the
        // add-manager row.
        llFragmentComment.setVisibility(View.GONE);
        llAddManage.setVisibility(View.GONE);
        switch (index) {
            case 0:
                tvComment.setTextColor(getResources().getColor(R.color.bar_text_selected));
                vComment.setVisibility(View.VISIBLE);
                showMoving();
                break;
            case 1:
                tvFan.setTextColor(getResources().getColor(R.color.bar_text_selected));
                vFan.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvContribute.setTextColor(getResources().getColor(R.color.bar_text_selected));
                vContribute.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvManage.setTextColor(getResources().getColor(R.color.bar_text_selected));
                vManage.setVisibility(View.VISIBLE);
                llAddManage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 主播本人查看时显示发表评论入口
     */
    private void showMoving() {

        User user = UserProxy.getUser();
        // Only the anchor viewing their own page gets the post-comment entry.
        if (user != null && upUserId.equals(user.getId())) {
            llFragmentComment.setVisibility(View.VISIBLE);
        } else {
            llFragmentComment.setVisibility(View.GONE);
        }
    }

    public void showCommentNum(int totalComments) {
        tvFragmentComment.setText(getString(R.string.live_comment_hint));
    }

    /**
     * Joins a label, a value and an optional suffix. The ClickableSpan is used only to colour the
     * value without an underline; for example a 3-character label and a 4-character value give a
     * span from 3 to 7, and EXCLUSIVE_EXCLUSIVE stops the suffix appended at 7 from taking on the
     * colour.
     */
    private SpannableStringBuilder addInfo(String cotent1, String content2, String content3) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(cotent1);
        int start = cotent1.length();
        int middle = start + content2.length();
        ssb.append(content2);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.attention_item_count));
                ds.setUnderlineText(false);
            }
        }, start, middle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(content3)) {
            ssb = ssb.append(content3);
        }
        return ssb;
    }

    private void addFragment() {
        Bundle bundleTalk = new Bundle();
        Bundle bundleFans = new Bundle();
        Bundle bundleContrabute = new Bundle();
        Bundle bundleManage = new Bundle();
        // The casts rely on Gson having built the lists as ArrayList; a null list is passed on as
        // null.
        bundleFans.putParcelableArrayList("anchorFansList", (ArrayList<? extends Parcelable>) anchorFansList);
        bundleContrabute.putParcelableArrayList("anchorContributeList", (ArrayList<? extends Parcelable>) anchorContributeList);
        // The contribution page gets the anchor id only once the info section has been parsed.
        if (anchorInfo != null) {
            bundleContrabute.putString("upUserId", anchorInfo.getId());
        }
        bundleManage.putParcelableArrayList("anchorManageList", (ArrayList<? extends Parcelable>) anchorManageList);
        adapter = new FragmentPagerAdapter(this);

        // The anchor view gets talk, fans and contribution pages in that order; the offscreen
        // limit of 3 keeps all of them alive while swiping. Other views get only the fans page at
        // index 0.
        if (isUpUser == 1) {
            rlComment.setVisibility(View.VISIBLE);
            rlFan.setVisibility(View.VISIBLE);
            rlContribute.setVisibility(View.VISIBLE);
            rlManage.setVisibility(View.GONE);
            adapter.addTab(FragmentAnchorTalk.class, bundleTalk);
            adapter.addTab(FragmentAnchorFans.class, bundleFans);
            adapter.addTab(FragmentAnchorContribute.class, bundleContrabute);
            viewPager.setOffscreenPageLimit(3);
        } else {
            rlComment.setVisibility(View.GONE);
            rlFan.setVisibility(View.VISIBLE);
            rlContribute.setVisibility(View.GONE);
            rlManage.setVisibility(View.GONE);
            adapter.addTab(FragmentAnchorFans.class, bundleFans);
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * 显示更多
     */
    private void showMoreDialog() {
        // Nothing happens until the homepage has loaded; the dialog is given the current follow
        // state, and its cancel action sends the same toggle request as the follow button.
        if (anchorInfo != null) {
            dialogMore = new MyAlertView.Builder(context).creatAnchorMore(new MyAlertView.AnchorMoreDialogAction() {

                @Override
                public void cancelTheAttention() {
                    getAttentionRequest();
                }

                @Override
                public void reportAnchor() {

                }
            }, anchorInfo.getIsSubscribe());
            dialogMore.show();
        }

    }
}
