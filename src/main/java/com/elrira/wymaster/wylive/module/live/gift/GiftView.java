/*
 * Bottom panel that shows gifts in a ViewPager, with one page for each inner list passed to
 * setDatas and each page a row of gift items in a horizontal scroll view. Tapping an item
 * highlights its frame and makes it the chosen gift. The send button first scrolls that frame
 * fully on screen, then passes it, the gift and the page index to a SendGiftListener. After a
 * send, subGiftNum spends coins on page 0, or lowers the item's count on page 1, and saves the
 * user through UserProxy.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.pay.activity.RechargeActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.BubberTextView;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends LinearLayout {

  private final String TAG = GiftView.class.getSimpleName();
  private final String TAB_MYCROPS = "mycrops";
  private final String TAB_GIFT = "gift";

  @BindView(R.id.bg_tab) View bgTab;
  @BindView(R.id.llTab) LinearLayout llTab;
  @BindView(R.id.tabGift) TextView tabGift;
  @BindView(R.id.tabMycrops) BubberTextView tabMyCrops;
  @BindView(R.id.vp_gift) ViewPager vpGift;
  @BindView(R.id.tvMyCoinsCount) TextView tvMyCoinsCount;
  @BindView(R.id.tv_recharge) TextView tvRecharge;
  @BindView(R.id.ll_coins) LinearLayout llCoins;
  @BindView(R.id.tvLoginHint) TextView tvLoginHint;
  @BindView(R.id.tvSendGift) TextView tvSendGift;

  private GiftPagerAdapter pagerAdapter;
  /**
   * Page j shows mDatas.get(j); subGiftNum removes entries from these inner lists so they stay in
   * step with the item views.
   */
  private List<List<Gift>> mDatas;
  private List<View> mGiftPagers;
  /**
   * Chosen gift and, below, its highlighted rv_gift frame; when either is null nothing is selected
   * and sending is refused.
   */
  private Gift mChoosed;
  private View mChooseView;
  private Context mContext;
  /**
   * Margin in pixels kept between the chosen frame and either screen edge when scrolling before a
   * send.
   */
  int padding = DeviceUtils.dp2px(WYLiveApp.getContext(), 12);
  /**
   * Pixel x offset where the tab indicator last came to rest, used as the start of the next slide.
   */
  private int mgiftLastIndex = 0;

  public interface SendGiftListener {
    void sendGift(View frame, Gift gift, int index);
  }

  private SendGiftListener mGiftSendListener;

  public GiftView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView(context);
  }

  public GiftView(Context context) {
    super(context, null);
    mContext = context;
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.layout_gift_view, this);
    ButterKnife.bind(this);
  }

  /**
   * The lists are kept by reference, not copied, and every page is rebuilt from them.
   */
  public void setDatas(List<List<Gift>> datas) {
    mDatas = datas;
    createPagerAdapter();
  }

  private void createPagerAdapter() {
    vpGift.removeAllViews();
    mGiftPagers = null;
    pagerAdapter = null;
    mGiftPagers = createGiftPagers();
    pagerAdapter = new GiftPagerAdapter(mGiftPagers);
    vpGift.setAdapter(pagerAdapter);
    // The second tab selects page 1, so it is shown only when there are at least two pages.
    if (mGiftPagers.size() < 2) {
      tabMyCrops.setVisibility(GONE);
    } else {
      tabMyCrops.setVisibility(VISIBLE);
    }
    // Without a user the coin count shows "0"; subGiftNum later parses this text as the current
    // balance.
    final User user = UserProxy.getUser();
    if (user == null) {
      tvLoginHint.setVisibility(VISIBLE);
      llCoins.setVisibility(GONE);
      tvMyCoinsCount.setText("0");
    } else {
      tvLoginHint.setVisibility(GONE);
      llCoins.setVisibility(VISIBLE);
      tvMyCoinsCount.setText(user.getYuerCoin() + "");
    }

    vpGift.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        setTabGiftSelect(position);
        if (tabMyCrops.getBubber() != null) tabMyCrops.setBubber(null);
        // A missing or empty page clears the selection, so pressing send shows the toast instead
        // of sending.
        if (mDatas.get(position) == null || mDatas.get(position).isEmpty()) {
          mChoosed = null;
          mChooseView = null;
          return;
        }
        mChoosed = mDatas.get(position).get(0);
        setChoosed(position);
      }
    });
  }

  /**
   * Clears the highlight on the first item of every page attached to the pager, then highlights
   * the first item of the page at position; that page must hold at least one item.
   */
  private void setChoosed(int position) {
    int childCount = vpGift.getChildCount();
    for (int i = 0; i < childCount; i++) {
      LinearLayout llGift = (LinearLayout) vpGift.getChildAt(i).findViewById(R.id.ll_gift);
      if (llGift.getChildCount() > 0) clearChoose(llGift.getChildAt(0));
    }
    View rvGift = ((LinearLayout) vpGift.getChildAt(position).findViewById(R.id.ll_gift)).getChildAt(0).findViewById(R.id.rv_gift);
    rvGift.setBackgroundResource(R.drawable.bg_rectangle_corner_hollow_06);
    mChooseView = rvGift;
  }

  /**
   * Builds one page for each inner list. The first gift of page 0 is highlighted and chosen, so a
   * fresh panel starts with a selection.
   */
  private List<View> createGiftPagers() {
    List<View> views = new ArrayList<>();
    for (int j = 0; j < mDatas.size(); j++) {
      View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pager_gift, null);
      LinearLayout llGift = (LinearLayout) view.findViewById(R.id.ll_gift);
      for (int i = 0; i < mDatas.get(j).size(); i++) {
        View child = createGiftViewItem(mDatas.get(j).get(i));
        if (j == 0 && i == 0) {
          View rvgift = child.findViewById(R.id.rv_gift);
          rvgift.setBackgroundResource(R.drawable.bg_rectangle_corner_hollow_06);
          mChooseView = rvgift;
          mChoosed = mDatas.get(0).get(0);
        }
        llGift.addView(child);
      }
      views.add(view);
    }
    return views;
  }

  /**
   * The item's click handler clears the highlight on every sibling in the same row, then
   * highlights this item and makes it the chosen gift.
   */
  private View createGiftViewItem(final Gift gift) {
    final View child = LayoutInflater.from(mContext).inflate(R.layout.layout_pager_gift_item, null);
    ImageView imgIcon = (ImageView) child.findViewById(R.id.img_icon);
    ImageView imgNOframeIcon = (ImageView) child.findViewById(R.id.img_noframeIcon);
    TextView tvName = (TextView) child.findViewById(R.id.tv_gift_name);
    TextView tvPrice = (TextView) child.findViewById(R.id.tv_gift_price);
    final RelativeLayout rvGift = (RelativeLayout) child.findViewById(R.id.rv_gift);
    LinearLayout llNum = (LinearLayout) child.findViewById(R.id.llNum);
    LinearLayout llPrice = (LinearLayout) child.findViewById(R.id.llPrice);
    TextView tvNum = (TextView) child.findViewById(R.id.tv_gift_num);
    tvPrice.setText(gift.getPrice() + "");
    tvName.setText(gift.getName());
    AsyncImage.displayImageSmall(gift.getIcon(), imgIcon, R.drawable.default_img);
    AsyncImage.displayImageSmall(gift.getNoFrameIcon(), imgNOframeIcon, R.drawable.default_img);
    imgIcon.setTag(gift.getId());
    child.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        clearChoose(v);
        rvGift.setBackgroundResource(R.drawable.bg_rectangle_corner_hollow_06);
        mChoosed = gift;
        mChooseView = rvGift;
        child.requestFocus();
      }
    });
    tvNum.setText(gift.getNum() + "");
    // The price row shows only when no count is left and the gift is not free. For example, num 0
    // and price 10 shows the price; num 3 shows the count; num 0 and price 0 shows the count "0".
    if (gift.getNum() <= 0 && gift.getPrice() != 0) {
      llPrice.setVisibility(VISIBLE);
      llNum.setVisibility(GONE);
    } else {
      llPrice.setVisibility(GONE);
      llNum.setVisibility(VISIBLE);
    }
    return child;
  }

  @OnClick({R.id.tabGift, R.id.tabMycrops, R.id.tv_recharge, R.id.tvSendGift}) public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.tabGift:
        vpGift.setCurrentItem(0);
        break;
      case R.id.tabMycrops:
        vpGift.setCurrentItem(1);
        break;
      case R.id.tv_recharge:
        Intent intent = new Intent(mContext, RechargeActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        break;
      case R.id.tvSendGift:
        if (mGiftSendListener == null) {
          return;
        }

        if (mChoosed == null || mChooseView == null) {
          ToastUtils.show("还没有选中礼物");
          return;
        }

        // Gifts on page 1 are spent from a count, so a count of zero or less is refused with a
        // toast.
        if (vpGift.getCurrentItem() == 1 && mChoosed.getNum() <= 0) {
          ToastUtils.show(getContext().getString(R.string.bait_less_tips));
          return;
        }

        // Example with a padding of 36 px, a 1080 px screen and a 200 px frame at x 950: 950 >
        // 1080-36-200 = 844, so the row scrolls by 950+200+36-1080 = 106. A frame at x 10 scrolls
        // by 10-36 = -26.
        int[] location = new int[2];
        mChooseView.getLocationOnScreen(location);
        int screenWidth = DeviceUtils.deviceWidth(WYLiveApp.getContext());
        HorizontalScrollView scrollView = (HorizontalScrollView) (vpGift.getChildAt(vpGift.getCurrentItem())).findViewById(R.id.scroll);
        if (location[0] < padding) {
          int dw = location[0] - padding;
          scrollView.scrollBy(dw, 0);
        } else if (location[0] > screenWidth - padding - mChooseView.getWidth()) {
          int dw = location[0] + mChooseView.getWidth() + padding - screenWidth;
          scrollView.scrollBy(dw, 0);
        }
        // The listener gets the frame after the scroll request, together with the current page
        // index.
        mGiftSendListener.sendGift(mChooseView, mChoosed, vpGift.getCurrentItem());
        break;
    }
  }

  /**
   * 0 colors the first tab as selected and 1 the second; any other value greys both.
   */
  public void setTabGiftSelect(int select) {
    tabGift.setTextColor(select == 0 ? getResources().getColor(R.color.bar_text_selected) : getResources().getColor(R.color.video_font_gray));
    tabMyCrops.setTextColor(select == 1 ? getResources().getColor(R.color.bar_text_selected) : getResources().getColor(R.color.video_font_gray));
    calculateGiftTabLength(select);
  }

  /**
   * Resets the frame of every child of v's parent to transparent; v must be an item placed
   * directly in a row.
   */
  private void clearChoose(View v) {
    ViewGroup parent = ((ViewGroup) v.getParent());
    for (int i = 0; i < parent.getChildCount(); i++) {
      parent.getChildAt(i).findViewById(R.id.rv_gift).setBackgroundResource(R.color.transparent);
    }
  }

  public void subGiftNum(Gift sentGift) {
    // Acts only when the sent gift has the same id as the chosen one.
    if (mChoosed == null || sentGift.getId() != mChoosed.getId()) return;
    User user = UserProxy.getUser();
    switch (vpGift.getCurrentItem()) {
      case 0:
        // The balance comes from the displayed text. For example, "120" with price 50 gives 70,
        // which is saved, broadcast as CONSUME and shown. A negative result changes nothing.
        int count = Integer.parseInt(tvMyCoinsCount.getText().toString()) - sentGift.getPrice();
        if (count >= 0) {
          user.setYuerCoin(count);
          UserProxy.setUser(user, false);
          Observerable.getInstance().notifyChange(ObserverableType.CONSUME, new Integer[] { user.getYuerCoin() });
          setCoinsCount(count);
        }
        break;
      case 1:
        // On page 1 each send spends one unit of the chosen gift's count.
        mChoosed.setNum(mChoosed.getNum() - 1);
        if (mChoosed.getNum() > 0) {
          ((TextView) ((ViewGroup) mChooseView.getParent()).findViewById(R.id.tv_gift_num)).setText(mChoosed.getNum() + "");
        } else {
          // At zero, the item view (the frame's parent) and its gift are removed, and the first
          // remaining gift of page 1 becomes chosen.
          LinearLayout llgift = (LinearLayout) vpGift.getChildAt(vpGift.getCurrentItem()).findViewById(R.id.ll_gift);
          llgift.removeView((View) mChooseView.getParent());
          mDatas.get(vpGift.getCurrentItem()).remove(mChoosed);
          if (mDatas.get(1).size() > 0) {
            setChoosed(1);
            mChoosed = mDatas.get(1).get(0);
          } else {
            mChoosed = null;
            mChooseView = null;
          }
        }
        if (mChoosed != null) {
          // The user's bait is set to the new chosen gift's remaining count, clamped at 0, or to 0
          // when page 1 is empty.
          user.setBait(Math.max(0, mChoosed.getNum()));
        } else {
          user.setBait(0);
        }
        UserProxy.setUser(user, false);
        break;
    }
  }

  /**
   * The indicator takes the selected tab's width and slides to x 0 for the first tab, or to the
   * first tab's width plus 12 dp for the second. For example, a 150 px tab and a 36 px gap give
   * 186. Widths read 0 before layout.
   */
  public void calculateGiftTabLength(int select) {
    ViewGroup.LayoutParams layoutParams = llTab.getLayoutParams();
    int tabWidth = 0;
    switch (select) {
      case 0:
        tabWidth = tabGift.getWidth();
        break;
      case 1:
        tabWidth = tabMyCrops.getWidth();
        break;
    }
    layoutParams.width = tabWidth;
    llTab.setLayoutParams(layoutParams);
    int curentPositionX = 0;
    if (select == 0) {
      curentPositionX = 0;
    } else {
      curentPositionX = tabGift.getWidth() + DeviceUtils.dp2px(mContext, 12);
    }
    startAnimation(llTab, mgiftLastIndex, curentPositionX);
    mgiftLastIndex = curentPositionX;
  }

  /**
   * 平移动画
   */
  private void startAnimation(View target, int fromX, int toX) {
    // TranslateAnimation moves only the drawing; fillAfter keeps the indicator at toX after 100 ms
    // while its layout stays at 0, which is why offsets are measured from 0.
    Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
    animation.setDuration(100);
    animation.setFillEnabled(true);
    animation.setFillAfter(true);
    target.startAnimation(animation);
  }

  /**
   * Also resets the tabs so the first one is shown as selected.
   */
  public void setBubber(String bubber) {
    tabMyCrops.setBubber(bubber);
    setTabGiftSelect(0);
  }

  public void setSendGiftListner(SendGiftListener listener) {
    mGiftSendListener = listener;
  }

  public void setCoinsCount(int count) {
    tvMyCoinsCount.setText(count + "");
  }

  /**
   * Slides the panel down by its own height over 300 ms, then hides it and calls setFlag(true);
   * the context must be a LiveRoomActivity.
   */
  public void hide() {
    if (getVisibility() == GONE) return;
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
    animator.setDuration(300);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((LiveRoomActivity) mContext).setFlag(true);
        setVisibility(GONE);
      }
    });
    animator.start();
  }

  public void show() {
    if (getVisibility() == VISIBLE) return;
    // Measured with unspecified specs, so there is a height to start from even while the panel is
    // GONE; it becomes VISIBLE as the slide starts.
    measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getMeasuredHeight(), 0);
    animator.setDuration(300);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        setVisibility(VISIBLE);
      }
    });
    animator.start();
  }

  /**
   * One page view per gift list, added to the pager when shown and removed when dropped.
   */
  private static class GiftPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so getCount always reports the list's current size.
     */
    private final List<View> pages;

    GiftPagerAdapter(List<View> pages) {
      this.pages = pages;
    }

    @Override public int getCount() {
      return pages.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // Each page view is its own key object, as returned by instantiateItem.
      return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View page = pages.get(position);
      container.addView(page);
      return page;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
