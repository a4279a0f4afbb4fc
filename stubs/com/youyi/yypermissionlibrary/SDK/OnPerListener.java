// Stand-in for the maker's permission callback (not served by any registry).
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean success, String msg);
}
