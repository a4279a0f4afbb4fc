// Stand-in for the maker's YYSDK list-choice callback (not served by any registry).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
