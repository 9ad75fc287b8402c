/*
 * Hosts the shop screen: three text tabs switch between three child list fragments stacked in one
 * container, and an icon opens the exchange-record web page. The label field holds the selected
 * tab, and a tab tap acts only when it differs from label. It then resets every tab style,
 * highlights the new tab, and in one child transaction hides every list held in a field and shows
 * the chosen one, creating that list under its tag on first use. Lists are looked up by tag
 * through the child fragment manager, so lists it restored are reused rather than added a second
 * time.
 */
package com.briretix.tiantong.student.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.config.Constant;

/**
 * 商城fragment
 */

public class ShoppingMallFragment extends Fragment {
    private static final String TAG = "ShoppingMallFragment";

    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.dui_huan_ji_lu)
    ImageView duiHuanJiLu;
    @BindView(R.id.tvMaterialObject)
    TextView tvMaterialObject;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.tvCourseBag)
    TextView tvCourseBag;

    /**
     * Set to a fresh transaction for each switch, because a transaction can be committed only
     * once.
     */
    private FragmentTransaction fragmentTransaction;//fragment事务
    /**
     * Each list field stays null until its tab is first opened or the list is found by tag;
     * hideFragment skips the null ones.
     */
    CommodityListFragment entityCommodityFragment;//实物商品fragment
    CommodityListFragment couponCommodityFragment;   //优惠券fragment
    CommodityListFragment courseBagCommodityFragment;//精品课包fragment

    /**
     * The tags let findFragmentByTag find each list again, including after the child manager
     * restores them.
     */
    private static final String MATERIALOBJECT_TAG = "materialobject";//实物商品的tag
    private static final String COUPON_TAG = "coupon";   //优惠券的tag
    private static final String COURSE_BAG = "course";//精品课包的tag

    /**
     * Passed to the CommodityListFragment constructor and stored in label; the three values must
     * stay distinct because the click guards compare them.
     */
    private static final int MATERIALOBJECT_LABEL = 1;//实物商品的标签
    private static final int COUPON_LABEL = 0;   //优惠券的标签
    private static final int COURSE_LABEL = 2;//精品课包的标签


    private static final String NORMAL_COLOR = "#999999"; //未选中时的颜色
    private static final String SELECTED_COLOR = "#ffffff"; //选中时的文字颜色

    /**
     * Starts on the goods tab, which is the list onActivityCreated shows, so a first tap on that
     * tab does nothing.
     */
    private int label = MATERIALOBJECT_LABEL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated view is not attached to container and gets no layout
        // params from it; the framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_shopping_mall, null);
        // Fills the @BindView fields and hooks up the @OnClick handler; those fields are null
        // until this runs.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view exists, so the rl_layout container is there for the child lists.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        entityCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(MATERIALOBJECT_TAG);
        if (entityCommodityFragment == null) {
            entityCommodityFragment = new CommodityListFragment(label);
            fragmentTransaction.add(R.id.rl_layout, entityCommodityFragment, MATERIALOBJECT_TAG);
        }
        // Lists the child manager restored after recreation are hidden, as the goods tab starts
        // selected again.
        couponCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(COUPON_TAG);
        courseBagCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(COURSE_BAG);
        hideFragment(fragmentTransaction);
        // show also clears a hidden state left on a goods list that was restored.
        fragmentTransaction.show(entityCommodityFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.dui_huan_ji_lu, R.id.tvMaterialObject, R.id.tvCoupon, R.id.tvCourseBag})
    public void onViewClicked(View view) {
        // Example: label is 1 (goods) and tvCoupon is tapped; label becomes 0, every tab turns
        // grey, coupon is highlighted, goods is hidden, a coupon list tagged coupon is added on
        // first use, and that list is shown.
        switch (view.getId()) {
            case R.id.dui_huan_ji_lu:
                // Opens the exchange record page and leaves label and the lists unchanged.
                WebActivity.showWebActivity(getContext(), Constant.Weburl.FOR_RECORD);
                break;
            case R.id.tvMaterialObject:
                if (label != MATERIALOBJECT_LABEL) {

                    label = MATERIALOBJECT_LABEL;
                    //将TextView 还原为初始状态
                    initView();
                    //更改选项为选中
                    tvSelected(tvMaterialObject);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    // Hiding runs before the lookup, so it uses the fields as they are; a chosen
                    // list that already exists is hidden and then shown in the same transaction,
                    // and ends up visible.
                    hideFragment(fragmentTransaction);
                    // Looked up by tag again so a list restored by the child manager is reused
                    // instead of a second one being added to rl_layout.
                    entityCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(MATERIALOBJECT_TAG);
                    if (entityCommodityFragment == null) {
                        entityCommodityFragment = new CommodityListFragment(label);
                        fragmentTransaction.add(R.id.rl_layout, entityCommodityFragment, MATERIALOBJECT_TAG);
                    }
                    fragmentTransaction.show(entityCommodityFragment);
                    fragmentTransaction.commit();
                }
                break;
            case R.id.tvCoupon:
                if (label != COUPON_LABEL) {
                    label = COUPON_LABEL;
                    initView();
                    tvSelected(tvCoupon);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    hideFragment(fragmentTransaction);
                    couponCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(COUPON_TAG);
                    if (couponCommodityFragment == null) {
                        couponCommodityFragment = new CommodityListFragment(label);
                        fragmentTransaction.add(R.id.rl_layout, couponCommodityFragment, COUPON_TAG);
                    }
                    fragmentTransaction.show(couponCommodityFragment);
                    fragmentTransaction.commit();
                }
                break;
            case R.id.tvCourseBag:
                if (label != COURSE_LABEL) {
                    label = COURSE_LABEL;
                    initView();
                    tvSelected(tvCourseBag);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    hideFragment(fragmentTransaction);
                    courseBagCommodityFragment = (CommodityListFragment) getChildFragmentManager().findFragmentByTag(COURSE_BAG);
                    if (courseBagCommodityFragment == null) {
                        courseBagCommodityFragment = new CommodityListFragment(label);
                        fragmentTransaction.add(R.id.rl_layout, courseBagCommodityFragment, COURSE_BAG);
                    }
                    fragmentTransaction.show(courseBagCommodityFragment);
                    fragmentTransaction.commit();
                }
                break;
        }

    }

    /**
     * 将TextView 还原为初始状态
     */
    private void initView() {
        // Greys all three tabs and clears their backgrounds, so only the tab passed to tvSelected
        // ends up highlighted.
        tvMaterialObject.setTextColor(getColor(NORMAL_COLOR));
        tvCoupon.setTextColor(getColor(NORMAL_COLOR));
        tvCourseBag.setTextColor(getColor(NORMAL_COLOR));
        tvMaterialObject.setBackground(null);
        tvCoupon.setBackground(null);
        tvCourseBag.setBackground(null);
    }

    private int getColor(String s) {
        // Color.parseColor reads #RRGGBB as an opaque color, so #999999 becomes 0xFF999999; it
        // throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(s);
    }

    /**
     * 将控件更改为选中时的样式
     *
     * @param textView
     */
    private void tvSelected(TextView textView) {
        textView.setTextColor(getColor(SELECTED_COLOR));
        // Must run after initView, which clears every background; in the reverse order this
        // highlight would be wiped.
        textView.setBackgroundResource(R.drawable.tablayout_select_background);
    }

    /**
     * 隐藏fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Hides only lists already held in fields, so tabs never opened need no work; showing a
        // list is left to the caller.
        if (entityCommodityFragment != null) {
            fragmentTransaction.hide(entityCommodityFragment);
        }
        if (couponCommodityFragment != null) {
            fragmentTransaction.hide(couponCommodityFragment);
        }
        if (courseBagCommodityFragment != null) {
            fragmentTransaction.hide(courseBagCommodityFragment);
        }
    }
}
