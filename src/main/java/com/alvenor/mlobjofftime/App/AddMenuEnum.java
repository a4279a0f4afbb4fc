/*
 * Each constant holds an icon resource, a title and a one-line description for one entry of the
 * add menu, read through its three getters.
 */
package com.alvenor.mlobjofftime.App;

import com.alvenor.mlobjofftime.R;

/** The entries of the add (boom) menu. */
public enum AddMenuEnum {
    AddHand(R.drawable.add_hand, "手动添加", "手动填写物品信息"),
    AddCamera(R.drawable.add_camera, "拍照添加", "拍照识别生产和过期日期");

    private final int mImg;
    private final String mName;
    private final String mDetal;

    AddMenuEnum(int img, String name, String detal) {
        mImg = img;
        mName = name;
        mDetal = detal;
    }

    public int getImg() {
        return mImg;
    }

    public String getName() {
        return mName;
    }

    public String getDetal() {
        return mDetal;
    }
}
