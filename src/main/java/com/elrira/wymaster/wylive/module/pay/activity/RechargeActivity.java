/*
 * Shows recharge packages in a three-column grid, lets the user pick one, orders it from the
 * server and hands the order to AliPay through PayHelper. On start it requests
 * tv/gift/rechargeList, and the reply fills the grid, the balance and the first-recharge bonus
 * row. Picking a package records the choice and enables the button, which requests pay/orderPay;
 * that reply starts the payment. PayHelper then reports back through onCallback, which on success
 * adds the package amount, plus the bonus on a first recharge, to the shown balance and publishes
 * the new value. A user change reloads the list.
 */
package com.elrira.wymaster.wylive.module.pay.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.annotations.Title;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.common.RecycleViewItemClickListener;
import com.elrira.wymaster.wylive.entity.PayInfo;
import com.elrira.wymaster.wylive.entity.RechargeInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.module.pay.adapter.RechargeItemAdapter;
import com.elrira.wymaster.wylive.module.pay.core.PayCallback;
import com.elrira.wymaster.wylive.module.pay.core.PayHelper;
import com.elrira.wymaster.wylive.module.pay.core.alipay.AliPay;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LayoutId(R.layout.activity_recharge)
@Title(title = "充值")
public class RechargeActivity extends BaseAppCompatActivity implements RecycleViewItemClickListener, PayCallback, UserProxy.OnUserChangeListener {
    @BindView(R.id.tvRechargeHis)
    TextView tvRechargeHis;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.rvRecharge)
    RecyclerView rvRecharge;
    @BindView(R.id.tvBlance)
    TextView tvBlance;
    @BindView(R.id.tvFirst)
    TextView tvFirst;
    @BindView(R.id.llFirst)
    LinearLayout llFirst;

    GridLayoutManager manager;

    RechargeItemAdapter mAdatper;

    RechargeInfo mDatas;
    /**
     * Index of the picked package in mDatas' recharge list. It is -1 until an item is tapped, and
     * because the button stays disabled until then, recharge() and the order reply only read it
     * after a pick.
     */
    int mChoosed = -1;

    /**
     * blance is recomputed on each successful payment; yuerMount is the picked package's yuer
     * amount, which is added when payment succeeds.
     */
    int blance=0;
    int yuerMount=0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        manager = new GridLayoutManager(this, 3);
        rvRecharge.setLayoutManager(manager);
        loadData();
        // Disabled until onItemClick sets mChoosed, so recharge() never indexes the list with -1.
        tvRecharge.setEnabled(false);
        // Registering this activity as a PayHelper callback is what routes payment results into
        // onCallback.
        PayHelper.getInstance().setActivity(this);
        PayHelper.getInstance().addCallback(this);
        UserProxy.addListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Resets every grid cell to the hollow background and default colours, then gives the
        // button a solid background with white text.
        clearItemBg(rvRecharge, R.drawable.bg_rectangle_corner_hollow_05);
        tvRecharge.setBackgroundResource(R.drawable.bg_rectangle_corner_solid_03);
        tvRecharge.setTextColor(Color.WHITE);
        mChoosed = position;
        tvRecharge.setEnabled(true);
        // Taken now so that onCallback can add it without looking the package up again.
        yuerMount=mDatas.getRechargeList().get(position).getYuerAmount();
    }

    /**
     * Walks only the child views currently attached to the RecyclerView; each of them must contain
     * tvMoney and tvCoins views.
     */
    private void clearItemBg(ViewGroup viewGroup, int id) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            v.setBackgroundResource(id);
            TextView tvMoney = (TextView) v.findViewById(R.id.tvMoney);
            tvMoney.setTextColor(getResources().getColor(R.color.category_item_count));
            TextView tvCoin = (TextView) v.findViewById(R.id.tvCoins);
            tvCoin.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick
    public void onClick(View view) {
        // Both bound texts share this handler, so the view id decides between opening the history
        // and starting an order.
        switch (view.getId()) {
            case R.id.tvRechargeHis:
                jumpToActivity(RechargeRecordActivity.class);
                break;
            case R.id.tvRecharge:
                recharge();
                break;
        }
    }

    private void loadData() {
        User user = UserProxy.getUser();
        // With no logged-in user the login screen opens instead of the request; onUserChange
        // reloads the list once the user changes.
        if (user == null) {
            jumpToActivity(LoginActivity.class);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", user.getId());
            params.put("token", user.getToken());
            sendHttpRequest("tv/gift/rechargeList", params);
        }
    }

    @Override
    public void onSuccess(JSONObject object, String method) {
        super.onSuccess(object, method);
        try {
            // Replies are routed by the request path; both branches read the reply's object field
            // with Gson, and any parse failure is only printed.
            switch (method) {
                case "tv/gift/rechargeList":
                    mDatas = new Gson().fromJson(object.getJSONObject("object").toString(), RechargeInfo.class);
                    initData(mDatas);
                    break;
                case "pay/orderPay":
                    PayInfo payInfo = new Gson().fromJson(object.getJSONObject("object").toString(), PayInfo.class);
                    // Pays with AliPay using the server's trade number, a fixed subject, a body
                    // built from the package's yuer amount, and the package's rmb price converted
                    // to a string.
                    PayHelper.getInstance().pay(AliPay.class, payInfo.getOutTradeNo(), "娱儿TV-鱼币充值", mDatas.getRechargeList().get(mChoosed).getYuerAmount() + "鱼币", mDatas.getRechargeList().get(mChoosed).getRmb() + "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(RechargeInfo mDatas) {
        // An isFirst of 1 shows the bonus row with giveFree as its text.
        if (mDatas.getIsFirst() == 1) {
            llFirst.setVisibility(View.VISIBLE);
        } else {
            llFirst.setVisibility(View.GONE);
        }
        mAdatper = new RechargeItemAdapter(this, mDatas.getRechargeList());
        rvRecharge.setAdapter(mAdatper);
        // The server's recharge value becomes the shown balance, and onCallback later parses this
        // text back as an int.
        tvBlance.setText(mDatas.getRecharge() + "");
        mAdatper.setOnItemClickListener(this);
        tvFirst.setText(mDatas.getGiveFree() + "");
    }

    private void recharge() {
        User user = UserProxy.getUser();
        if (user == null) {
            jumpToActivity(LoginActivity.class);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("token", user.getToken());
            params.put("userId", user.getId());
            params.put("type", "1");
            // The product id comes from the package picked in onItemClick.
            params.put("productId", mDatas.getRechargeList().get(mChoosed).getId());
            sendHttpRequest("pay/orderPay", params);
        }
    }

    @Override
    public void onCallback(int code) {
        // Code 0 counts as success, -2 asks the user to install the latest Alipay client, and
        // every other code shows a failure toast.
        switch (code) {
            case 0:
                showToast("充值成功");
                // Example: shown balance 100, yuerMount 60 and a first recharge with giveFree 10.
                // blance becomes 160, then 170, and isFirst is set to 0 so a second recharge on
                // this screen adds no bonus.
                blance = Integer.parseInt(tvBlance.getText().toString())+yuerMount;
                if (mDatas.getIsFirst()==1){
                    blance+=mDatas.getGiveFree();
                    mDatas.setIsFirst(0);
                }
                tvBlance.setText(blance+"");
                // Updates the cached user's coin count and notifies RECHARGE observers with the
                // pair {0, blance}.
                UserProxy.getUser().setYuerCoin(blance);
                Observerable.getInstance().notifyChange(ObserverableType.RECHARGE,new Integer[]{0,blance});
                break;
            case -2:
                showToast("请安装最新的支付宝客户端");
                break;
            default:
                showToast("充值失败,请重试");
                break;
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        // Shown for an error on either request, the list request included.
        showToast("订单获取失败，请重试");
    }

    @Override
    public void onUserChange(User user) {
        // Refetches the package list and balance for the new user, or opens login when there is no
        // user.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the user listener before the base teardown runs.
        UserProxy.removeListener(this);
        super.onDestroy();
    }
}
