// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the 1.x name for the served 2.x kernel's RefreshLayout,
// which the 1.x listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
