// Stand-in for the SmartRefreshLayout library's RefreshLayout: what a pull-to-refresh layout offers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();

    /** Starts a refresh as a pull would; false when one is running already. */
    boolean autoRefresh();

    boolean isRefreshing();
}
