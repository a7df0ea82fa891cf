package com.welvanex.android.presentation.support;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvanex.android.R;

import java.util.Date;

/**
 * ListView with a pull-down refresh header (R.layout.refreshheader). Dragging the list down while
 * it is at the top opens the header; letting go once it is fully open starts a refresh and calls
 * the OnRefreshListener. The owner closes the header with onRefreshComplete when the data is in.
 */
public class PullToRefreshView extends ListView {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * The header opens by the finger's travel divided by this, so it feels heavier than the list.
     */
    private static final float PULL_RESISTANCE = 1.7f;

    private OnRefreshListener onRefreshListener;

    private HeaderFrame headerFrame;
    private ImageView pullImage;
    private ProgressBar pullProgress;
    private TextView pullText;
    private TextView pullSubText;

    private int state = STATE_IDLE;
    private boolean pullToRefreshEnabled = true;
    /**
     * Y of the touch at which the list was first seen at its top during this gesture; -1 when no
     * pull has started.
     */
    private float pullStartY = -1;
    /**
     * Time of the last completed refresh, 0 before the first.
     */
    private long lastUpdated = 0;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerFrame = new HeaderFrame(context);
        View headerContent = LayoutInflater.from(context).inflate(R.layout.refreshheader, headerFrame, false);
        headerFrame.addView(headerContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        headerFrame.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pullImage = headerContent.findViewById(R.id.pull_to_refresh_image);
        pullProgress = headerContent.findViewById(R.id.pull_to_refresh_progress);
        pullText = headerContent.findViewById(R.id.pull_to_refresh_text);
        pullSubText = headerContent.findViewById(R.id.pull_to_refresh_sub_text);

        addHeaderView(headerFrame, null, false);
        resetHeader();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * When disabled the list scrolls as a plain list; a refresh already shown stays until
     * onRefreshComplete.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
        if (!enabled && state != STATE_REFRESHING) {
            resetHeader();
        }
    }

    /**
     * Shows the header open in its refreshing state, for a refresh the owner started itself. The
     * listener is not called.
     */
    public void setRefreshing() {
        state = STATE_REFRESHING;
        pullImage.setVisibility(View.GONE);
        pullProgress.setVisibility(View.VISIBLE);
        pullText.setText(R.string.pull_to_refresh_refreshing_label);
        headerFrame.setVisibleHeight(HeaderFrame.FULL_HEIGHT);
    }

    /**
     * Closes the header after a refresh and records the time, which the header shows on the next
     * pull.
     */
    public void onRefreshComplete() {
        lastUpdated = System.currentTimeMillis();
        resetHeader();
    }

    /**
     * Positions given here are adapter positions; the refresh header in front of the rows is
     * skipped.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position + getHeaderViewsCount());
    }

    private void resetHeader() {
        state = STATE_IDLE;
        pullStartY = -1;
        pullProgress.setVisibility(View.GONE);
        pullImage.setVisibility(View.VISIBLE);
        pullImage.setRotation(0);
        pullText.setText(R.string.pull_to_refresh_pull_label);
        if (lastUpdated > 0) {
            String time = DateFormat.getTimeFormat(getContext()).format(new Date(lastUpdated));
            pullSubText.setText(getResources().getString(R.string.pull_to_refresh_last_updated, time));
            pullSubText.setVisibility(View.VISIBLE);
        } else {
            pullSubText.setVisibility(View.GONE);
        }
        headerFrame.setVisibleHeight(0);
    }

    /**
     * True when the first row, the header, is shown from its top, so a downward drag can open it.
     */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isAtTop() ? ev.getY() : -1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0) {
                    if (isAtTop()) {
                        pullStartY = ev.getY();
                    }
                    break;
                }
                int distance = (int) ((ev.getY() - pullStartY) / PULL_RESISTANCE);
                if (distance > 0) {
                    headerFrame.setVisibleHeight(distance);
                    boolean open = distance >= headerFrame.getContentHeight();
                    setPullState(open ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                    // The list itself does not scroll while the header is dragged open.
                    return true;
                } else if (state != STATE_IDLE) {
                    headerFrame.setVisibleHeight(0);
                    state = STATE_IDLE;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && state == STATE_RELEASE_TO_REFRESH;
                if (release) {
                    setRefreshing();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                    // The gesture ends here, so the list must not treat it as a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                } else if (state != STATE_IDLE) {
                    resetHeader();
                    // A partial pull is not a tap either, so the list gets a cancel.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                pullStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPullState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == STATE_RELEASE_TO_REFRESH) {
            pullImage.setRotation(180);
            pullText.setText(R.string.pull_to_refresh_release_label);
        } else {
            pullImage.setRotation(0);
            pullText.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Holds the header content and shows only its bottom part, as tall as the pull so far. The
     * content keeps its own full height and is clipped at the top.
     */
    private static class HeaderFrame extends FrameLayout {
        static final int FULL_HEIGHT = -1;
        private final int fallbackHeight;
        private int visibleHeight = 0;

        HeaderFrame(Context context) {
            super(context);
            fallbackHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
        }

        void setVisibleHeight(int height) {
            if (visibleHeight != height) {
                visibleHeight = height;
                requestLayout();
            }
        }

        /**
         * Height of the whole header content, known once it has been measured.
         */
        int getContentHeight() {
            int height = (getChildCount() > 0) ? getChildAt(0).getMeasuredHeight() : 0;
            return height > 0 ? height : fallbackHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = (visibleHeight == FULL_HEIGHT) ? getContentHeight() : visibleHeight;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
