/*
 * Shows the student's courses in two tabs, newest joined and recent study, each a
 * CurriculumFragment built with 0 or 1. A ViewPager holds the fragments, and TabLayout takes its
 * tab titles from the pager. Selecting a page stores its position in type. The search button
 * passes type to CourseSearchActivity, whose 0 and 1 mean the same two lists because the fragment
 * order matches the tab order.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.fragment.CurriculumFragment;

import java.util.ArrayList;
import java.util.List;

//课程列表
public class CurriculumListActivity extends AppCompatActivity {


    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    private List<CurriculumFragment> fragments = new ArrayList<>();
    private CurriculumFragment newJoin;
    private CurriculumFragment recentLearning;
    private List<String> titles = new ArrayList<>();
    /**
     * The default 0 matches the first page, which is shown before any page change fires.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_list);
        ButterKnife.bind(this);
        titles.add("最新加入");
        titles.add("最近学习");
        fragments = new ArrayList<>();
        newJoin = new CurriculumFragment(0);
        recentLearning = new CurriculumFragment(1);
        fragments.add(newJoin);
        fragments.add(recentLearning);
        // getItem returns the same two fragment instances every time, and getPageTitle supplies
        // the text for the tabs.
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The page position 0 or 1 equals the argument the fragment was built with.
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs after the adapter is set, so the tabs are built from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPage);
    }

    @OnClick({R.id.go_back, R.id.search})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.search:
                intent = new Intent(CurriculumListActivity.this, CourseSearchActivity.class);
                // The search screen reads this as its "type" extra to choose between the
                // newest-joined and recent-study searches.
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }
}
