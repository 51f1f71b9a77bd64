/*
 * Lays out one lock-screen notification row and drives its swipe-to-clear gesture. A horizontal
 * SwipeContainer holds the app icon, title, time, message and an optional avatar, while a clear
 * button rests off to the right, shifted by clearWidth. SwipeContainer turns raw touches into tap,
 * drag and release calls on a SwipeCallback, and CardSwipeCallback routes these to showClearPanel,
 * close, onDrag and open, with the open flag recording whether the button is revealed. bind must
 * run before open, updateTime or clearing, because they read item, and clearListener must be set
 * before clearing or showing the panel.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.home.widget.IosTextView;
import app.home.widget.ToggleScrollView;
import app.widget.AppItem;
import app.overlay.OverlayController.ClearActionTarget;
import app.launcher.LauncherUtils;
import app.launcher.AppPrefs;
import app.launcher.folder.listener.LockScreenView;
import app.notification.model.NotificationItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.util.Calendar;

public class NotificationCard extends RelativeLayout {
    /**
     * Supplies the host, the sibling cards and onClear; the clear and panel paths dereference it
     * without a null check.
     */
    public NotificationClearListener clearListener;
    /**
     * How far the row slides left to reveal the clear button, and how far off-screen the button
     * rests while closed.
     */
    public int clearWidth;
    public TextM clearButton;
    public ImageView iconView, avatarView;
    /**
     * True only between an open() on a cleared item and the next close().
     */
    public boolean open;
    public SwipeContainer swipeContainer;
    public TextB titleView;
    public IosTextView messageView;
    public IosTextView timeView;
    public ToggleScrollView touchHandler;
    /**
     * Assigned in bind; open, updateTime and clearNotification all read it.
     */
    public NotificationItem item;

    public void showClearPanel() {
        // The host must be a ClearActionTarget or the cast throws. The lock screen receives this
        // card's item as its pending action before handleLockAction runs.
        LockScreenView lockScreen = ((ClearActionTarget) clearListener.getHost()).lockScreen;
        lockScreen.pendingLockAction = this.item;
        lockScreen.handleLockAction(2);
    }

    @SuppressLint("ResourceType")
    public NotificationCard(Context context) {
        super(context);
        int minSize = LauncherUtils.getMinScreenSize(context);
        swipeContainer = new SwipeContainer(context);
        swipeContainer.setId(1111);
        swipeContainer.setOrientation(LinearLayout.HORIZONTAL);
        swipeContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes scale with the shorter screen side, so the layout keeps its proportions in either
        // orientation.
        int iconSpace = minSize * 3 / 100;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -2);
        rl.setMargins(iconSpace, 0, iconSpace, 0);
        addView(swipeContainer, -1, -2);

        // App icon size and gap: 10.1% and 2.7% of 1080 px give 109 px and 29 px.
        int smallIconSize = (int) (minSize * 10.1f / 100f);
        int smallIconSpace = (int) (minSize * 2.7f / 100f);
        iconView = new ImageView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(smallIconSize, smallIconSize);
        ll.setMargins(smallIconSpace, smallIconSpace, smallIconSpace, smallIconSpace);
        swipeContainer.addView(iconView, ll);

        RelativeLayout llt = new RelativeLayout(context);
        ll = new LinearLayout.LayoutParams(-1, -2);
        // Integer math: (29 * 5) / 4 gives a 36 px margin around the text block.
        ll.setMargins(0, (smallIconSpace * 5) / 4, (smallIconSpace * 5) / 4, (smallIconSpace * 5) / 4);
        swipeContainer.addView(llt, ll);


        timeView = new IosTextView(context);
        timeView.setId(122);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize * 3.1f / 100f);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(-2, -2);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The title's id is referenced before the title is added; RelativeLayout resolves ids at
        // layout time, so the order is allowed.
        rl2.addRule(RelativeLayout.ALIGN_BOTTOM, 123);
        llt.addView(timeView, rl2);

        titleView = new TextB(context);
        titleView.setId(123);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize * 3.7f / 100f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        // Keeps the title left of the time, so a long title ellipsizes before it reaches the time.
        titleParams.addRule(RelativeLayout.START_OF, timeView.getId());
        rl2.setMargins(0, 0, smallIconSpace, 0);
        llt.addView(titleView, titleParams);

        // Reused for the smaller avatar: 8.5% of 1080 px gives 91 px.
        smallIconSize = (int) (minSize * 8.5f / 100f);

        avatarView = new ImageView(context);
        avatarView.setId(125);
        rl2 = new RelativeLayout.LayoutParams(smallIconSize, smallIconSize);
        rl2.addRule(RelativeLayout.BELOW, titleView.getId());
        rl2.addRule(RelativeLayout.ALIGN_PARENT_END);
        llt.addView(avatarView, rl2);

        messageView = new IosTextView(context);
        messageView.setId(124);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize * 3.7f / 100f);
        // Message text is limited to four lines and sits left of the avatar, below the time.
        messageView.setMaxLines(4);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        rl2 = new RelativeLayout.LayoutParams(-1, -2);
        rl2.addRule(RelativeLayout.BELOW, timeView.getId());
        rl2.addRule(RelativeLayout.START_OF, avatarView.getId());
        rl2.setMargins(0, 0, smallIconSpace / 2, 0);

        llt.addView(messageView, rl2);

        // The button's own width plus one gap: 245 + 29 = 274 px for a 1080 px screen.
        clearWidth = (int) (minSize * 22.7f / 100f) + smallIconSpace;
        clearButton = new TextM(context);
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize * 3.7f / 100f);
        clearButton.setText(R.string.clear);
        clearButton.setGravity(Gravity.CENTER);
        // Starting at clearWidth puts the button fully past the right edge until a swipe pulls it
        // in.
        clearButton.setTranslationX(clearWidth);
        // The button spans the swipe container's height by aligning to its top and bottom.
        rl2 = new RelativeLayout.LayoutParams((int) (minSize * 22.7f / 100f), -1);
        rl2.addRule(RelativeLayout.ALIGN_TOP, swipeContainer.getId());
        rl2.addRule(RelativeLayout.ALIGN_BOTTOM, swipeContainer.getId());
        rl2.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(clearButton, rl2);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearNotification();
            }
        });

        swipeContainer.setTouchResult(new CardSwipeCallback(this));
        // In a subclass this dispatches to the override before the subclass fields are assigned.
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
    }

    /**
     * Receives the gestures SwipeContainer recognises; dis is the raw horizontal distance from the
     * touch-down point.
     */
    public interface SwipeCallback {
        void onTap();

        void onDrag(float dis);

        void onDragRelease(float dis);
    }

    /**
     * Maps gestures to card actions. A tap on an open card closes it; a tap on a closed card opens
     * the clear panel.
     */
    private static class CardSwipeCallback implements SwipeCallback {
        private final NotificationCard card;

        public CardSwipeCallback(NotificationCard card) {
            this.card = card;
        }

        @Override
        public void onTap() {
            if (card.open) {
                card.close();
            } else {
                card.showClearPanel();
            }
        }

        @Override
        public void onDrag(float dis) {
            card.onDrag(dis);
        }

        @Override
        public void onDragRelease(float dis) {
            if (card.open) {
                // Threshold is clearWidth / 3 in integer math (274 gives 91). An open card dragged
                // past it closes; a shorter drag falls through to open() and re-snaps.
                if (Math.abs(dis) > card.clearWidth / 3) {
                    card.close();
                    return;
                }
            } else {
                // Swiping to the right does nothing while closed
                if (dis > 0) {
                    return;
                }
                // A short left swipe snaps back. A longer one calls open(), which reveals the
                // button only for a cleared item and otherwise closes the card.
                if (Math.abs(dis) < card.clearWidth / 3) {
                    card.close();
                    return;
                }
            }
            card.open();
        }
    }

    /**
     * Turns touches into tap, drag or release; touchHandler must be set before a move passes the
     * threshold or a touch ends.
     */
    public class SwipeContainer extends LinearLayout {
        public float downX, downY;
        public SwipeCallback touchResult;
        /**
         * 0 while undecided, 1 for a horizontal drag, 2 for a vertical one. Vertical gestures
         * never reach the callback.
         */
        public int gestureState;

        public void setTouchResult(SwipeCallback touchResult) {
            this.touchResult = touchResult;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Raw screen coordinates keep the distance stable while the container itself is being
            // translated.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gestureState = 0;
                this.downX = event.getRawX();
                this.downY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (gestureState == 0) {
                    float x = Math.abs(event.getRawX() - downX);
                    float y = Math.abs(event.getRawY() - downY);
                    // 30 px of slop in either axis decides the direction. An up event before that
                    // counts as a tap.
                    if (x > 30 || y > 30) {
                        // Lock the gesture to the dominant direction
                        if (x >= y) {
                            touchHandler.setTouchDis(false);
                            gestureState = 1;
                        } else {
                            touchHandler.setTouchDis(true);
                            gestureState = 2;
                        }
                    }
                } else if (gestureState == 1) {
                    // Reports the signed distance from touch-down, so negative values are left
                    // swipes.
                    float dis = event.getRawX() - downX;
                    touchResult.onDrag(dis);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchHandler.setTouchDis(true);
                if (gestureState == 0) {
                    touchResult.onTap();
                } else if (gestureState == 1) {
                    float dis = event.getRawX() - downX;
                    touchResult.onDragRelease(dis);
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled drag settles the card where it was and gives the scroll view back.
                touchHandler.setTouchDis(true);
                if (gestureState == 1) {
                    touchResult.onDragRelease(0);
                }
            }

            // Consuming every event keeps the whole gesture, including its up event, in this
            // container.
            return true;
        }

        public SwipeContainer(Context context) {
            super(context);
        }
    }

    /**
     * Animates the row back to zero and the button off-screen over 220 ms.
     */
    public void close() {
        open = false;
        swipeContainer.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        clearButton.animate().translationX(clearWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * While open, or for rightward motion, the row does not follow the finger.
     */
    public void onDrag(float dis) {
        if (dis > 0 || open) {
            return;
        }
        // The button slides in by the drag distance, clamped at 0: dis -100 gives 174, and dis
        // -300 gives 0.
        float buttonX = clearWidth + dis;
        if (buttonX < 0) {
            buttonX = 0;
        }
        clearButton.setTranslationX(buttonX);
        float absDis = Math.abs(dis);
        // Beyond the clear button width the card follows with resistance
        if (absDis > clearWidth) {
            // With clearWidth 274 and dis -400: -274 + (-126)/3 = -316, so the last 126 px move
            // the row only 42 px.
            dis = -clearWidth + (clearWidth + dis) / 3;
        }
        swipeContainer.setTranslationX(dis);
    }

    public void open() {
        // Only items marked cleared can be swiped open; any other item snaps closed instead.
        if (item.cleared) {
            open = true;
            swipeContainer.animate().translationX(-clearWidth).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            clearButton.animate().translationX(0).setDuration(220).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            close();
        }
    }


    public void clearNotification() {
        // The host must be a ClearActionTarget, and its context is the one LocalBroadcastManager
        // is obtained from.
        ClearActionTarget target = (ClearActionTarget) clearListener.getHost();
        // Local broadcast carrying the key of this notification, which cancelNotification takes
        Intent intent = new Intent("com.iphonelauncher.launcher.action_notification");
        intent.putExtra("data_service", 40);
        intent.putExtra("data_pkg", this.item.key);
        // Only receivers registered with LocalBroadcastManager in this process see the intent.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(target.context).sendBroadcast(intent);
    }

    public void bind(AppItem appItem, NotificationItem item) {
        // Icon is 10.1% of the shorter screen side, the same size as iconView.
        LauncherUtils.bindIcon(iconView, appItem, (int) (LauncherUtils.getMinScreenSize(getContext()) * 10.1f / 100f));
        // A null or empty notification title falls back to the app's name: its rename, else its label.
        if (item.title == null || item.title.isEmpty()) {
            titleView.setText(appItem.title == null || appItem.title.isEmpty() ? appItem.label : appItem.title);
        } else {
            titleView.setText(item.title);
        }
        // Assigned before updateTime, which reads item.time.
        this.item = item;
        // Null or empty content clears any text left from an earlier bind.
        messageView.setText(item.content != null && !item.content.isEmpty() ? item.content : "");
        updateTime();
        if (item.bitmapPath != null) {
            avatarView.setVisibility(VISIBLE);
            // Each bind with a bitmap path starts its own thread. The Handler binds to the calling
            // thread's Looper, so IconLoadHandler runs on that thread.
            new Thread(new BitmapLoadTask(this, item, new Handler(new IconLoadHandler(this)))).start();
        } else {
            avatarView.setVisibility(GONE);
        }
    }


    /**
     * Formats item.time against the current clock into a relative or calendar label and shows it
     * in timeView.
     */
    public void updateTime() {
        StringBuilder b = new StringBuilder();
        long time = item.time;
        // Under one minute the label is the "now" string.
        if (System.currentTimeMillis() - time < 60 * 1000) {
            b.append(getContext().getString(R.string.now));
        } else if (System.currentTimeMillis() - time < 9 * 3600 * 1000) { //That within nine hours
            Calendar c1 = Calendar.getInstance();
            int hrN = c1.get(Calendar.HOUR_OF_DAY);
            int minN = c1.get(Calendar.MINUTE);
            c1.setTimeInMillis(time);
            int hr = c1.get(Calendar.HOUR_OF_DAY);
            int min = c1.get(Calendar.MINUTE);
            // Same hour of day: the minute difference is shown, so 14:05 seen at 14:40 reads
            // "35min ago".
            if (hrN == hr) {
                b.append((minN - min)).append("min ").append(getContext().getString(R.string.ago));
            } else {
                // Otherwise the hour-of-day difference is shown: 22:50 seen at 01:10 gives 1 - 22
                // = -21, plus 24 is 3, so "3h ago".
                int hours = hrN - hr;
                // The notification came before midnight
                if (hours < 0) {
                    hours += 24;
                }
                b.append(hours).append("h ").append(getContext().getString(R.string.ago));
            }
        } else {
            Calendar c1 = Calendar.getInstance();
            int daN = c1.get(Calendar.DAY_OF_YEAR);
            c1.setTimeInMillis(time);
            int da = c1.get(Calendar.DAY_OF_YEAR);
            // Day-of-year comparison: equal means today, one less means yesterday, more than seven
            // back gives the full date, and anything else names the weekday.
            if (da == daN) {
                b.append(getContext().getString(R.string.today));
            } else if (daN - da == 1) {
                b.append(getContext().getString(R.string.yesterday));
            } else if (daN - da > 7/*more than week*/) {
                b.append(LauncherUtils.formatFullDate(getContext(), time));
            } else {
                // c1 now holds the notification time, so the weekday and the clock below describe
                // the notification, not now.
                switch (c1.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        b.append(getContext().getString(R.string.mon_camel));
                        break;
                    case Calendar.TUESDAY:
                        b.append(getContext().getString(R.string.tue_camel));
                        break;
                    case Calendar.WEDNESDAY:
                        b.append(getContext().getString(R.string.wed_camel));
                        break;

                    case Calendar.THURSDAY:
                        b.append(getContext().getString(R.string.thu_camel));
                        break;

                    case Calendar.FRIDAY:
                        b.append(getContext().getString(R.string.fri_camel));
                        break;
                    case Calendar.SATURDAY:
                        b.append(getContext().getString(R.string.sat_camel));
                        break;
                    default:
                        b.append(getContext().getString(R.string.sun_camel));
                        break;
                }
            }
            // Every branch here ends with a zero-padded 24-hour time, so 9:05 reads "09:05".
            b.append(" ");
            int hr = c1.get(Calendar.HOUR_OF_DAY);
            int min = c1.get(Calendar.MINUTE);
            if (hr < 10) {
                b.append("0");
            }
            b.append(hr).append(":");
            if (min < 10) {
                b.append("0");
            }

            b.append(min);
        }
        timeView.setText(b);
    }


    /**
     * Light mode is chosen by the launcher theme preference at construction, and it can be
     * reapplied later.
     */
    public void applyTheme(boolean light) {
        int minSize = LauncherUtils.getMinScreenSize(getContext());
        if (light) {
            // Corner radius is 18% of the shorter side (194.4 px for 1080), and the clear button
            // shares the row's background colour.
            float rs = minSize * 18f / 100f;
            swipeContainer.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), rs));

            timeView.setTextColor(Color.parseColor("#90272011"));
            titleView.setTextColor(Color.BLACK);
            messageView.setTextColor(Color.BLACK);
            clearButton.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#dcefefef"), rs));
            clearButton.setTextColor(Color.parseColor("#90272011"));
        } else {
            float rs = minSize * 18f / 100f;
            swipeContainer.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#ec222222"), rs));
            timeView.setTextColor(Color.parseColor("#a0ffffff"));
            titleView.setTextColor(Color.WHITE);
            messageView.setTextColor(Color.WHITE);
            clearButton.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#ec222222"), rs));
            clearButton.setTextColor(Color.parseColor("#a0ffffff"));
        }
    }
}
