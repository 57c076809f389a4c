// Stand-in for SmartRefreshLayout's RefreshFooter interface (a footer view marker).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
