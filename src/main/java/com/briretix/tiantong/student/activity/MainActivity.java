/*
 * Shows the student app's main screen: four radio buttons switch between four tab fragments hosted
 * in one FrameLayout, and the selected tab's label turns orange while the others go dark grey.
 * Each switch hides every fragment the activity holds, adds the chosen one under its tag if the
 * fragment manager does not have it yet, then shows it, so fragments are created lazily and stay
 * alive while hidden. The tag constants tie the fields to the fragment manager, so fragments
 * restored after recreation are found again instead of added twice. onCreate also uses an intent
 * flag to choose between opening the password change screen and the permission step.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.fragment.LearningCenterFragment;
import com.briretix.tiantong.student.fragment.PersonalCenterFragment;
import com.briretix.tiantong.student.fragment.RealTimeClassroomFragment;
import com.briretix.tiantong.student.fragment.ShoppingMallFragment;
import com.briretix.util.Permission;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Tags under which each tab fragment is added and later looked up; a tab must use the same tag
     * in add and findFragmentByTag, or lookups miss and a duplicate fragment is added.
     */
    private static final String FRAGMENT_LEARNING = "FRAGMENT_LEARNING";
    private static final String FRAGMENT_SHOPPING = "FRAGMENT_SHOPPING";
    private static final String FRAGMENT_REALTIME = "FRAGMENT_REALTIME";
    private static final String FRAGMENT_PERSONAL = "FRAGMENT_PERSONAL";
    @BindView(R.id.navigation)
    RadioGroup navigation;
    @BindView(R.id.home)
    RadioButton home;
    @BindView(R.id.classroom)
    RadioButton classroom;
    @BindView(R.id.shop)
    RadioButton shop;
    @BindView(R.id.my)
    RadioButton my;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Rebound to a fresh transaction before every switch, because a FragmentTransaction can be
     * committed only once.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Hold the tab fragments; each is null until first added or found by tag, and hideFragment
     * skips any that are still null.
     */
    LearningCenterFragment learningCenterFragment;
    RealTimeClassroomFragment realTimeClassroomFragment;
    ShoppingMallFragment shoppingMallFragment;
    PersonalCenterFragment personalCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The home tab is looked up by tag before it is created, so a copy the manager restored is
        // reused and shown instead of a second one being stacked in the frame.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        learningCenterFragment = (LearningCenterFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LEARNING);
        if (learningCenterFragment == null) {
            learningCenterFragment = new LearningCenterFragment();
            fragmentTransaction.add(R.id.frameLayout, learningCenterFragment, FRAGMENT_LEARNING);
        }
        // Tabs the manager restored are kept in their fields, so hideFragment reaches them, and
        // are hidden under the home tab shown here.
        realTimeClassroomFragment = (RealTimeClassroomFragment) getFragmentByTag(FRAGMENT_REALTIME);
        shoppingMallFragment = (ShoppingMallFragment) getFragmentByTag(FRAGMENT_SHOPPING);
        personalCenterFragment = (PersonalCenterFragment) getFragmentByTag(FRAGMENT_PERSONAL);
        // This also queues a hide of learningCenterFragment, but the show on the next line comes
        // later in the same transaction, so home ends up visible.
        hideFragment(fragmentTransaction, null);
        fragmentTransaction.show(learningCenterFragment);
        fragmentTransaction.commit();
        navigation.setOnCheckedChangeListener(this);
        //去购物页面
        learningCenterFragment.setOnGoToShopListener(new LearningCenterFragment.OnGoToShopListener() {
            @Override
            public void onGoToShop() {
                home.setChecked(false);
                shoppingMallFragment = (ShoppingMallFragment) getFragmentByTag(FRAGMENT_SHOPPING);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                hideFragment(fragmentTransaction, null);
                if (shoppingMallFragment == null) {
                    shoppingMallFragment = new ShoppingMallFragment();
                    fragmentTransaction.add(R.id.frameLayout, shoppingMallFragment, FRAGMENT_SHOPPING);
                }
                fragmentTransaction.show(shoppingMallFragment).commit();

                home.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                classroom.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                shop.setTextColor(getResources().getColor(R.color.colorOrange));
                my.setTextColor(getResources().getColor(R.color.colorDarkGrey));

            }
        });
        // When the flag is true the password change screen opens and Permission.permissionCA is
        // not called during this onCreate.
        if (getIntent().getBooleanExtra(NEED_MODIFY_PASSWORD, false)) {
            startActivity(new Intent(this, FModifyPwActivity.class));
        } else {
            Permission.permissionCA(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {//无论哪一个按钮都要去先隐藏所有的Fragment再加载需要显示的那一个Fragment
            case R.id.home:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                hideFragment(fragmentTransaction, null);
                fragmentTransaction.show(learningCenterFragment).commit();
                home.setTextColor(getResources().getColor(R.color.colorOrange));
                classroom.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                shop.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                my.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                break;
            case R.id.classroom:
                realTimeClassroomFragment = (RealTimeClassroomFragment) getFragmentByTag(FRAGMENT_REALTIME);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                hideFragment(fragmentTransaction, null);
                if (realTimeClassroomFragment == null) {
                    realTimeClassroomFragment = new RealTimeClassroomFragment();
                    fragmentTransaction.add(R.id.frameLayout, realTimeClassroomFragment, FRAGMENT_REALTIME);
                }
                fragmentTransaction.show(realTimeClassroomFragment).commit();

                home.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                classroom.setTextColor(getResources().getColor(R.color.colorOrange));
                shop.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                my.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                break;
            case R.id.shop:
                shoppingMallFragment = (ShoppingMallFragment) getFragmentByTag(FRAGMENT_SHOPPING);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                hideFragment(fragmentTransaction, null);
                if (shoppingMallFragment == null) {
                    shoppingMallFragment = new ShoppingMallFragment();
                    fragmentTransaction.add(R.id.frameLayout, shoppingMallFragment, FRAGMENT_SHOPPING);
                }
                fragmentTransaction.show(shoppingMallFragment).commit();

                home.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                classroom.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                shop.setTextColor(getResources().getColor(R.color.colorOrange));
                my.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                break;
            case R.id.my:
                personalCenterFragment = (PersonalCenterFragment) getFragmentByTag(FRAGMENT_PERSONAL);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                hideFragment(fragmentTransaction, null);
                if (personalCenterFragment == null) {
                    personalCenterFragment = new PersonalCenterFragment();
                    fragmentTransaction.add(R.id.frameLayout, personalCenterFragment, FRAGMENT_PERSONAL);
                }
                fragmentTransaction.show(personalCenterFragment).commit();
                // commit only schedules the transaction, so the fragment may not be attached yet
                // when it returns; newMessageCount runs on this thread's looper 500 ms later and
                // reads the field at that moment.
                new Handler().postDelayed(() -> personalCenterFragment.newMessageCount(), 500);

                home.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                classroom.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                shop.setTextColor(getResources().getColor(R.color.colorDarkGrey));
                my.setTextColor(getResources().getColor(R.color.colorOrange));
                break;
        }
    }

    /**
     * Returns null when no fragment with that tag has been added, which each caller treats as a
     * signal to create one now.
     */
    private Fragment getFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    //隐藏所有已经加载的Fragment
    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragment == null) {
            if (learningCenterFragment != null)
                fragmentTransaction.hide(learningCenterFragment);
            if (realTimeClassroomFragment != null)
                fragmentTransaction.hide(realTimeClassroomFragment);
            if (shoppingMallFragment != null)
                fragmentTransaction.hide(shoppingMallFragment);
            if (personalCenterFragment != null)
                fragmentTransaction.hide(personalCenterFragment);
        } else
            fragmentTransaction.hide(fragment);
    }

    /**
     * Intent extra key read in onCreate; a true value routes to FModifyPwActivity instead of the
     * permission step.
     */
    public static final String NEED_MODIFY_PASSWORD = "need_modify_password";

    private void modifyPWD() {
        if (getIntent().getBooleanExtra(NEED_MODIFY_PASSWORD, false)) {
            // 跳转修改密码
            startActivity(new Intent(this, FModifyPwActivity.class));
        }
    }
}
