// Stand-in for the SmartRefreshLayout library's SmartRefreshLayout: pulling its content down past a threshold
// (or autoRefresh()) shows a MaterialHeader and calls the refresh listener until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final MaterialHeader header;
    private final int threshold = DensityUtil.dp2px(64);
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean translateContent = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is always a MaterialHeader here; the library uses a BezierRadarHeader by
        // default unless another header is set.
        header = new MaterialHeader(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
    }

    public MaterialHeader getRefreshHeader() {
        return header;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        header.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        header.stop();
        // The header and content jump back at once; the library animates this and may delay it.
        moveTo(0);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        // The header jumps into place and onRefresh runs at once; the library's autoRefresh()
        // waits briefly and animates the header open before calling the listener.
        moveTo(threshold);
        header.start();
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackDrag(event);
        return true;
    }

    /** Follows a gesture: a pull down while the content is at its top drags; a release past the threshold refreshes. */
    private void trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && !refreshing && dy > touchSlop && !contentCanScrollUp()) dragging = true;
                if (dragging) moveTo(Math.min(Math.max(0, dy / 2), threshold * 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold) autoRefresh(); else moveTo(0);
                }
                break;
        }
    }

    private boolean contentCanScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    /** Shows the header pulled down by offset pixels, moving the content along when enabled. */
    private void moveTo(float offset) {
        this.offset = offset;
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setTranslationY(Math.min(offset, threshold) - threshold);
        View content = content();
        if (content != null) content.setTranslationY(translateContent ? offset : 0);
    }
}
