/*
 * Walks a new user through five profile steps, sex, height, weight, date and action, with one
 * fragment for each step inside a single container. produceFragment makes each fragment on first
 * use; it is then added to the container and cached in mFragments by key. changeFragment shows the
 * chosen fragment and hides every other cached one, and the fragments call it through
 * IFragmentInformation to move forward with a Bundle. The toolbar navigation, the back key and
 * onBackPressed all step one screen back, and back on the first step leaves the activity. The
 * title follows mCurrentFragmentIndex.
 */
package com.velrara.weiaixing.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.fragment.ActionFragment;
import com.velrara.weiaixing.ui.fragment.DateFragment;
import com.velrara.weiaixing.ui.fragment.HeightFragment;
import com.velrara.weiaixing.ui.fragment.IFragmentInformation;
import com.velrara.weiaixing.ui.fragment.InformationBaseFragment;
import com.velrara.weiaixing.ui.fragment.SexFragment;
import com.velrara.weiaixing.ui.fragment.WeightFragment;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

public class InformationActivity extends BaseToolBarActivity implements View.OnClickListener, IFragmentInformation {

    /**
     * Stays -1 until onInitView sets the default key; any key outside the five steps makes back()
     * finish the activity and makes the title fall back to the app name.
     */
    protected int mCurrentFragmentIndex = -1;

    protected InformationBaseFragment mCurrentFragment = null;

    /**
     * Caches the created fragments by key; changeFragment walks these keys to decide which
     * fragments to hide.
     */
    protected SparseArray<InformationBaseFragment> mFragments = new SparseArray<InformationBaseFragment>(5);

    private int mContainerId;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_information;
    }

    @Override
    protected void onInitView() {
        mCurrentFragmentIndex = getDefaultFragment();
        // mContainerId must be set before initFragments, because getFragment creates nothing while
        // it is 0.
        mContainerId = getContainerId();
        initFragments(mCurrentFragmentIndex);
        changeTitle();
    }


    /**
     * 通过默认的fragment的key
     */
    private void initFragments(int defaultKey) {
        mCurrentFragment = getFragment(defaultKey);
        if (mCurrentFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(mCurrentFragment);
            ft.commit();
            // Marks the first step as visible to the user, the same way changeFragment does for
            // later steps.
            mCurrentFragment.setUserVisibleHint(true);
        }
    }

    /**
     * 通过fragment的key获取fragment
     */
    protected InformationBaseFragment getFragment(int key) {
        InformationBaseFragment fragment = mFragments.get(key);
        // A cached fragment is returned as is; otherwise a new one is made and added once. An
        // unknown key yields null.
        if (fragment == null && mContainerId != 0) {
            fragment = produceFragment(key);
            if (fragment != null && !fragment.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                mFragments.put(key, fragment);
                fragment.setFragmentContainer(this);
                ft.add(mContainerId, fragment);
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // has been saved.
                ft.commitAllowingStateLoss();
            }

        }
        return fragment;
    }

    private void back() {
        // Each step goes back to the one before it in sex, height, weight, date, action order; the
        // first step and any unknown index close the activity.
        if (mCurrentFragmentIndex == FRAGMENT_SEX) {
            finish();
        } else if (mCurrentFragmentIndex == FRAGMENT_HEIGHT) {
            changeFragment(FRAGMENT_SEX, null);
        } else if (mCurrentFragmentIndex == FRAGMENT_WEIGHT) {
            changeFragment(FRAGMENT_HEIGHT, null);
        } else if (mCurrentFragmentIndex == FRAGMENT_DATE) {
            changeFragment(FRAGMENT_WEIGHT, null);
        } else if (mCurrentFragmentIndex == FRAGMENT_ACTION) {
            changeFragment(FRAGMENT_DATE, null);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the key, so the activity's default back handling does not
            // also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onInitListener() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onInitData() {
        SharedPreferenceUtil.addConfigInfo(this, "is_new_user", true);
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void changeFragment(int key, Bundle data) {
        mCurrentFragmentIndex = key;
        mCurrentFragment = getFragment(mCurrentFragmentIndex);
        if (mCurrentFragment != null) {
            // addData hands the Bundle to the target before it is shown; the steps reached through
            // back() get null.
            mCurrentFragment.addData(data);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            // Example: moving to the weight step while sex and height are cached first creates and
            // adds weight, then this loop hides sex and height and shows weight in one faded
            // transaction.
            for (int i = 0; i < mFragments.size(); i++) {
                int tempKey = mFragments.keyAt(i);
                if (key != tempKey) {
                    // Here getFragment only reads the cache, because every key in this loop is
                    // already in mFragments.
                    ft.hide(getFragment(tempKey));
                    getFragment(tempKey).setUserVisibleHint(false);
                } else {
                    ft.show(getFragment(tempKey));
                    getFragment(tempKey).setUserVisibleHint(true);
                }
            }
            ft.commit();
        }
        changeTitle();
    }

    private void changeTitle(){
        switch (mCurrentFragmentIndex){
            case FRAGMENT_SEX:
                setTitle(R.string.person_sex_title);
                break;
            case FRAGMENT_HEIGHT:
                setTitle(R.string.person_height);
                break;
            case FRAGMENT_WEIGHT:
                setTitle(R.string.person_weight);
                break;
            case FRAGMENT_DATE:
                setTitle(R.string.person_date);
                break;
            case FRAGMENT_ACTION:
                setTitle(R.string.mine_action);
                break;
            default:
                setTitle(R.string.app_name);
                break;
        }
    }

    @Override
    public int getDefaultFragment() {
        return FRAGMENT_SEX;
    }

    @Override
    public InformationBaseFragment produceFragment(int key) {
        InformationBaseFragment fragment = null;
        switch (key) {
            case FRAGMENT_SEX:
                fragment = new SexFragment();
                break;
            case FRAGMENT_HEIGHT:
                fragment = new HeightFragment();
                break;
            case FRAGMENT_WEIGHT:
                fragment = new WeightFragment();
                break;
            case FRAGMENT_DATE:
                fragment = new DateFragment();
                break;
            case FRAGMENT_ACTION:
                fragment = new ActionFragment();
                break;
            default:
                // A null result makes changeFragment skip the transaction, though it still records
                // the key and updates the title.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFragments!=null){
            // Drops the cached fragment references once the activity is destroyed.
            mFragments.clear();
        }
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
