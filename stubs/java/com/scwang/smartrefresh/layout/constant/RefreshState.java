// Stand-in for the SmartRefreshLayout 1.1.x library (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * None: idle or being pulled; Refreshing / Loading: the listener was called and finishRefresh / finishLoadMore is awaited.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
