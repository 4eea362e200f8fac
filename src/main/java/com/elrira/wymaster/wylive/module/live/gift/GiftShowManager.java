/*
 * Shows a gift feed as animated rows in a LinearLayout, one row per user id plus gift name.
 * addGift stores gifts in mapCaches, and giftTask on a Timer thread moves the entry with the
 * largest count into queue every 500 ms. On the handler, message 0 polls that queue and message 1
 * builds or updates a row, and the next poll follows 300 ms after the count animation ends.
 * Message 2 slides a row out and removes it; it is sent when a third row arrives, or by a 2-second
 * task for a row idle 5 seconds. showGift must be called to start polling.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.utils.L;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftShowManager {
    /**
     * Gifts chosen by giftTask and waiting to be shown; written from the Timer thread and read on
     * the handler thread, which the blocking queue's own locking allows.
     */
    private LinkedBlockingQueue<Gift> queue;
    private LinearLayout giftCon;
    /**
     * The three animations are loaded once and shared by every row, so each message replaces their
     * listener before starting them.
     */
    private Animation inAnim;
    private Animation giftNumAnim;
    private Animation outAnim;
    private Context cxt;
    /**
     * Pending gifts keyed by user id plus gift name; addGift and giftTask run on different threads
     * and both synchronize on this map.
     */
    private Map<String, Gift> mapCaches = new LinkedHashMap<>();
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the manager, which must have one; the timer tasks post or send here so view reads
     * happen on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // Message 0 is the poll step: an empty queue retries in one second,
                        // otherwise the gift is forwarded as message 1.
                        Gift vo = queue.poll();
                        if (vo != null) {
                            Message giftMsg = new Message();
                            giftMsg.obj = vo;
                            giftMsg.what = 1;
                            handler.sendMessage(giftMsg);
                        } else {
                            handler.sendEmptyMessageDelayed(0, 1000l);
                        }
                        break;
                    case 1: {
                        final Gift showVo = (Gift) msg.obj;
                        final String userId = showVo.getUserId();
                        final int num = showVo.getNum();
                        // The row tag is the same key as mapCaches, so a repeat gift from the same
                        // sender finds and updates its existing row.
                        View giftView = giftCon.findViewWithTag(userId + showVo.getName());
                        // The count animation's end is what keeps the poll cycle going, so gifts
                        // are shown one at a time with a 300 ms gap.
                        giftNumAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                handler.sendEmptyMessageDelayed(0, 300);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        if (giftView == null) {
                            int count = giftCon.getChildCount();
                            // With two rows already shown, one is removed to make room: counts 5
                            // and 3 give obj 1 and remove the second row, counts 3 and 3 give obj
                            // 0 and remove the first. Removal runs as a separate message with an
                            // exit animation, so the new row is added before the old one leaves.
                            if (count >= 2) {
                                View giftView1 = giftCon.getChildAt(0);

                                TextView name1 = (TextView) giftView1.findViewById(R.id.name);
                                // Each row keeps its current count as an Integer tag on gift_num;
                                // the removal checks here and in the idle task read it back from
                                // there.
                                int num1 = (Integer) giftView1.findViewById(R.id.gift_num).getTag();
                                View giftView2 = giftCon.getChildAt(1);

                                TextView name2 = (TextView) giftView2.findViewById(R.id.name);

                                int num2 = (Integer) giftView2.findViewById(R.id.gift_num).getTag();
                                Message rmMsg = new Message();
                                if (num1 > num2) {
                                    rmMsg.obj = 1;
                                } else {
                                    rmMsg.obj = 0;
                                }
                                rmMsg.what = 2;
                                handler.sendMessage(rmMsg);
                            }
                            giftView = LayoutInflater.from(cxt).inflate(R.layout.gift_item, null);
                            giftView.setTag(userId + showVo.getName());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.topMargin = 10;
                            giftView.setLayoutParams(lp);
                            final GiftTextView giftNum = (GiftTextView) giftView.findViewById(R.id.gift_num);
                            giftNum.setTag(num);
                            giftNum.setText("x" + num);
                            ImageView face = (ImageView) giftView.findViewById(R.id.face);
                            AsyncImage.displayImage(showVo.getNoFrameIcon(), face);
                            TextView tv = (TextView) giftView.findViewById(R.id.name);
                            TextView tvGift = (TextView) giftView.findViewById(R.id.giftName);

                            tv.setText(showVo.getUserId());
                            // The name view's tag holds the time of the row's last update in
                            // milliseconds, which the idle task compares against.
                            tv.setTag(System.currentTimeMillis());

                            tvGift.setText("送出" + "  " + showVo.getName());
                            giftCon.addView(giftView);

                            // The row slides in first; the count animation starts only after
                            // inAnim ends, and that in turn schedules the next poll.
                            giftView.startAnimation(inAnim);
                            inAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    giftNum.startAnimation(giftNumAnim);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                        } else {
                            // For an existing row the count is overwritten with the gift's new num
                            // rather than added to, the timestamp is refreshed and the count
                            // animation replays.
                            GiftTextView giftNum = (GiftTextView) giftView.findViewById(R.id.gift_num);
                            giftNum.setText("x" + num);
                            giftNum.setTag(num);
                            TextView tv = (TextView) giftView.findViewById(R.id.name);//我们把上次发送次数的时间用tag存到了name文本里面
                            tv.setTag(System.currentTimeMillis());
                            giftNum.startAnimation(giftNumAnim);

                            // Swaps the two rows on screen so the larger count sits on top,
                            // without reordering children. With rows of height 60 at y 0 and 60
                            // holding counts 2 and 7, the first moves down to 60 and the second up
                            // to 0; the else branch returns both to 0 once the first row, now
                            // below, has the larger count.
                            if (giftCon.getChildCount() == 2) {
                                View first = giftCon.getChildAt(0);
                                View second = giftCon.getChildAt(1);
                                int num1 = (Integer) first.findViewById(R.id.gift_num).getTag();
                                int num2 = (Integer) second.findViewById(R.id.gift_num).getTag();
                                if (first.getY() < second.getY() && num1 < num2) {
                                    ObjectAnimator upAnim = ObjectAnimator.ofFloat(first, "translationY", 0, first.getHeight());
                                    upAnim.setDuration(300);
                                    upAnim.start();
                                    ObjectAnimator downAnim = ObjectAnimator.ofFloat(second, "translationY", 0, -first.getHeight());
                                    downAnim.setDuration(300);
                                    downAnim.start();
                                } else if (first.getY() > second.getY() && num1 > num2) {
                                    ObjectAnimator upAnim = ObjectAnimator.ofFloat(first, "translationY", first.getHeight(), 0);
                                    upAnim.setDuration(300);
                                    upAnim.start();
                                    ObjectAnimator downAnim = ObjectAnimator.ofFloat(second, "translationY", -first.getHeight(), 0);
                                    downAnim.setDuration(300);
                                    downAnim.start();
                                }
                            }
                        }
                        // Clears any negative translationY on row 0 so it is not drawn above its
                        // layout slot after a swap.
                        if (giftCon.getChildCount() > 0) {
                            View child = giftCon.getChildAt(0);
                            if (child.getTranslationY() < 0) {
                                child.setTranslationY(0);
                                child.invalidate();
                            }
                        }
                        break;
                    }
                    case 2: {
                        // The child to remove: 0 or 1 from message 1, or the lowest-count index
                        // from the idle task.
                        final int index = (Integer) msg.obj;
                        Log.e("TAG", "index" + "  " + index);
                        // When the first row leaves, the second may still be shifted upward from a
                        // swap; clearing negative offsets keeps it from sitting above the top once
                        // it becomes row 0.
                        if (index == 0 && giftCon.getChildCount() > 1) {
                            for (int i = 0; i < giftCon.getChildCount(); i++) {
                                final View child = giftCon.getChildAt(i);
                                L.e("TAG", "index c2    " + i + "      h     " + child.getTranslationY());
                                if (child.getTranslationY() < 0) {
                                    child.setTranslationY(0);
                                    child.invalidate();
                                }
                            }
                        }
                        final View removeView = giftCon.getChildAt(index);
                        outAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The removal is posted rather than done inside the animation
                                // callback, so the view tree changes on a later looper message;
                                // afterwards the new row 0 has any upward offset cleared.
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        giftCon.removeView(removeView);
                                        if (GiftShowManager.this.giftCon.getChildCount() > 0) {
                                            View child = GiftShowManager.this.giftCon.getChildAt(0);
                                            L.e("TAG", "c.getTranslationY()" + child.getTranslationY());
                                            if (child.getTranslationY() < 0) {
                                                child.setTranslationY(0);
                                                child.invalidate();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        if (removeView != null) removeView.startAnimation(outAnim);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception in a message, such as a failed tag cast, is printed and that
                // message is dropped.
                e.printStackTrace();
            }
        }

    };


    private Timer timer;

    public GiftShowManager(Context cxt, LinearLayout giftCon) {
        this.cxt = cxt;
        this.giftCon = giftCon;
        queue = new LinkedBlockingQueue<Gift>();
        inAnim = AnimationUtils.loadAnimation(cxt, R.anim.gift_in);
        outAnim = AnimationUtils.loadAnimation(cxt, R.anim.gift_out);
        giftNumAnim = AnimationUtils.loadAnimation(cxt, R.anim.gift_num);
        // Every 2 s after a 2 s delay, finds the row with the smallest count and removes it if its
        // last update is at least 5000 ms old. Ties keep the earliest row because the comparison
        // is strict. For example, counts 4 and 2 with row 1 updated 6 s ago send message 2 with
        // index 1. Only that one row is checked, so an idle row with a larger count stays.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The rows are views, so they are read on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = giftCon.getChildCount();
                        int giftNum = 0;
                        if (giftCon.getChildCount() > 0) {
                            giftNum = (Integer) giftCon.getChildAt(0).findViewById(R.id.gift_num).getTag();
                        }
                        int index = 0;
                        for (int i = 0; i < count; i++) {
                            int num = (Integer) giftCon.getChildAt(i).findViewById(R.id.gift_num).getTag();
                            if (giftNum > num) {
                                giftNum = num;
                                index = i;
                            }
                        }
                        if (giftCon.getChildCount() > 0) {//移除数量最少且5秒未更新的礼物
                            TextView name = (TextView) giftCon.getChildAt(index).findViewById(R.id.name);
                            long nowtime = System.currentTimeMillis();
                            long upTime = (Long) name.getTag();
                            if (nowtime - upTime >= 5000l) {
                                Message msg = new Message();
                                msg.obj = index;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(task, 2000l, 2000l);
        // giftTask is an instance field initializer, so it exists before the constructor body
        // runs; both tasks share the Timer's single background thread.
        timer.schedule(giftTask, 200l, 500l);
        // Both timers and the poll cycle end when the screen closes and takes the rows away.
        giftCon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Each call sends its own message 0, so calling this more than once starts parallel poll
     * chains.
     */
    public void showGift() {
        handler.sendEmptyMessageDelayed(0, 1000l);
    }

    /**
     * Replaces any pending entry with the same user and gift name, so only the latest count for
     * that key waits for giftTask; always returns true.
     */
    public boolean addGift(Gift vo) {
        synchronized (mapCaches) {
            mapCaches.put(vo.getUserId() + vo.getName(), vo);
        }
        return true;
    }


    /**
     * 取出最大值
     */
    TimerTask giftTask = new TimerTask() {
        @Override
        public void run() {
            // Moves the pending gift with the highest count into queue. The strict comparison
            // means the first entry in map order wins ties, and a count of 0 or less is never
            // picked. LinkedHashMap keeps a key's first insertion position when it is put again.
            // An empty map sends message 444, which the switch drops in its default branch.
            synchronized (mapCaches) {
                if (mapCaches.isEmpty()) {
                    Message msg = new Message();
                    msg.what = 444;
                    handler.sendMessage(msg);
                } else {
                    int max = 0;
                    Gift popGift = null;
                    for (Map.Entry<String, Gift> entry : mapCaches.entrySet()) {
                        Gift gift = entry.getValue();
                        if (gift.getNum() > max) {

                            max = gift.getNum();
                            popGift = gift;
                        }
                    }
                    if (popGift != null) {
                        mapCaches.remove(popGift.getUserId() + popGift.getName());
                        queue.add(popGift);
                    }
                }
            }
        }
    };
}
