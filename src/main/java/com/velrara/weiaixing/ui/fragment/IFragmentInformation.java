/*
 * Contract for a host that switches among the personal-information input fragments, identified by
 * the integer ids declared below.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;

public interface IFragmentInformation {

    int FRAGMENT_SEX = 0;
    int FRAGMENT_HEIGHT = 1;
    int FRAGMENT_WEIGHT = 2;
    int FRAGMENT_DATE = 3;
    int FRAGMENT_ACTION = 4;


    void changeFragment(int id, Bundle extra);

    InformationBaseFragment produceFragment(int id);

    int getDefaultFragment();

    int getContainerId();

}
