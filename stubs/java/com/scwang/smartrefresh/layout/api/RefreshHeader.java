// Stand-in for SmartRefreshLayout's RefreshHeader interface (a header view marker).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
