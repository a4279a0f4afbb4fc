// Stand-in for BoomMenu's button callback (com.nightonke:boommenu, not served here).
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
