// Stand-in for the unserved boom menu library: the click callback of a boom button.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
