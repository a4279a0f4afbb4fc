// Stand-in for the maker's YYSDK date callback (not served by any registry): month is 1-12.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnDateBack {
    void result(int year, int month, int day);
}
