// Stand-in for the maker's permission library (not served by any registry): permission result callback.
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String info);
}
