// Stand-in for the maker's YYSDK time callback (not served by any registry).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnTimeBack {
    void result(int hour, int minute, int second);
}
