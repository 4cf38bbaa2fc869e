/*
 * Header and footer move through a single value, the header's top margin: -headerHeight is the
 * resting state with the header hidden above, 0 shows the header, and -headerHeight-footerHeight
 * shifts the content up far enough to show the footer. onInterceptTouchEvent takes the gesture
 * from the list once startPull accepts a move, onTouchEvent then follows the finger, and release()
 * chooses between refreshing and idle. While refreshing is set, no new pull starts until a
 * complete method clears it. The list is the child from the layout, and the header and footer are
 * built in code.
 */
package com.melvevo.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvevo.employee.R;

/**
 * Vertical layout around one list (AdapterView or ScrollView) child, with a header above it and a
 * footer below it. Pulling down while the list is at its top reveals the header, pulling up while
 * it is at its bottom reveals the footer; releasing past the header's or footer's height starts the
 * refresh and calls the listener, and the refresh ends with onHeaderRefreshComplete /
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View content;
    private View headerView, footerView;
    private TextView headerText, footerText;
    private ProgressBar headerProgress, footerProgress;
    /**
     * Both are 60dp in pixels, set in onFinishInflate; each is also the pull distance needed to
     * start a refresh.
     */
    private int headerHeight, footerHeight;
    private final int touchSlop;

    /**
     * Raw y of the touch-down; offsets are measured from it for the whole gesture.
     */
    private int lastY;
    /**
     * PULL_DOWN or PULL_UP from the moment startPull accepts a move until release().
     */
    private int pullState = PULL_NONE;
    /**
     * True from the point release() starts a refresh until a complete method runs; meanwhile
     * onTouchEvent returns false and startPull refuses.
     */
    private boolean refreshing;
    private boolean footerEnabled = true;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must supply the list as child 0; it is read before the header is inserted in
        // front of it.
        content = getChildAt(0);
        headerHeight = footerHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerText = new TextView(getContext());
        headerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        headerView = buildBar(headerProgress, headerText);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to its height hides the header above the top edge.
        lp.topMargin = -headerHeight;
        addView(headerView, 0, lp);

        footerText = new TextView(getContext());
        footerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        footerView = buildBar(footerProgress, footerText);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));

        showIdle();
    }

    private View buildBar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        progress.setVisibility(View.GONE);
        bar.addView(progress);
        text.setPadding(16, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the list; the following moves arrive in
                // onTouchEvent.
                return startPull(y - lastY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing) {
            return false;
        }
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // When no child took the touch, moves arrive here without interception and are
                // tested by startPull the same way; a move that starts no pull is still consumed.
                if (pullState == PULL_NONE && !startPull(y - lastY)) {
                    return true;
                }
                // Half of the finger's way, so the header and footer follow with some resistance.
                int offset = (y - lastY) / 2;
                if (pullState == PULL_DOWN) {
                    // Clamped so a downward pull that turns back up only hides the header. With a
                    // 120px bar, a 300px drag gives offset 150 and margin 30.
                    setHeaderTopMargin(-headerHeight + Math.max(offset, 0));
                    // The release label appears once the offset reaches the bar's height, the same
                    // point release() checks.
                    headerText.setText(offset >= headerHeight ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
                } else {
                    // A pull up lowers the margin below -headerHeight, moving the content and
                    // footer up by the offset: offset -150 with 120px bars gives a margin of -270.
                    setHeaderTopMargin(-headerHeight + Math.min(offset, 0));
                    footerText.setText(-offset >= footerHeight ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    /**
     * Starts a pull when the move is past the touch slop in a direction the list can't scroll any
     * further. lastY stays the touch-down point, so the offset is counted from there.
     */
    private boolean startPull(int deltaY) {
        if (refreshing || Math.abs(deltaY) < touchSlop) {
            return false;
        }
        if (deltaY > 0 && isContentAtTop()) {
            pullState = PULL_DOWN;
        } else if (deltaY < 0 && footerEnabled && isContentAtBottom()) {
            pullState = PULL_UP;
        } else {
            return false;
        }
        return true;
    }

    private void release() {
        // Reads the margin left by the last move, so the decision matches the label shown.
        int topMargin = ((LayoutParams) headerView.getLayoutParams()).topMargin;
        if (pullState == PULL_DOWN && topMargin >= 0) {
            refreshing = true;
            // Snaps back so exactly the header shows while refreshing.
            setHeaderTopMargin(0);
            headerText.setText(R.string.pull_to_refresh_refreshing_label);
            headerProgress.setVisibility(View.VISIBLE);
            if (headerRefreshListener != null) {
                headerRefreshListener.onHeaderRefresh(this);
            }
        } else if (pullState == PULL_UP && topMargin <= -headerHeight - footerHeight) {
            refreshing = true;
            // Snaps so the content is moved up by exactly the footer's height.
            setHeaderTopMargin(-headerHeight - footerHeight);
            footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
            footerProgress.setVisibility(View.VISIBLE);
            if (footerRefreshListener != null) {
                footerRefreshListener.onFooterRefresh(this);
            }
        } else {
            showIdle();
        }
        // Reset in every branch, so the next gesture must pass startPull again.
        pullState = PULL_NONE;
    }

    private boolean isContentAtTop() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View first = list.getChildAt(0);
            // An empty list counts as at its top; otherwise the first item must be position 0 and
            // not scrolled above the top padding.
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        if (content instanceof ScrollView) {
            return content.getScrollY() == 0;
        }
        // Any other kind of child counts as always at its top and bottom, so pulls in either
        // direction start at once.
        return true;
    }

    private boolean isContentAtBottom() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (content instanceof ScrollView) {
            View child = ((ScrollView) content).getChildAt(0);
            // The ScrollView is at its bottom once the scroll plus the visible height reaches the
            // child's height, e.g. a child of 2000 with a view of 800 at scrollY 1200.
            return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
        }
        return true;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        // Setting the params again requests a new layout, so the move shows on screen.
        headerView.setLayoutParams(lp);
    }

    /**
     * Restores the resting margin and the pull labels; used after a pull that fell short and when
     * a refresh completes.
     */
    private void showIdle() {
        setHeaderTopMargin(-headerHeight);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Either complete method ends any refresh, since both clear the same flag.
     */
    public void onHeaderRefreshComplete() {
        refreshing = false;
        showIdle();
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        showIdle();
    }

    /**
     * false turns pulling up off; pulling down still refreshes.
     */
    public void setRefreshFooterState(boolean enabled) {
        // Checked only when a pull starts, so a pull up already under way still finishes.
        footerEnabled = enabled;
    }

    /**
     * Changes only how the footer shows; a pull up can still start unless
     * setRefreshFooterState(false) is called.
     */
    public void setFooterViewVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
