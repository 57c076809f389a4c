/*
 * Shows three message fragments as swipeable tabs under a top bar that has a back button. onCreate
 * binds the views, sets up the bar and then calls initViewPager. That method builds matching
 * fragment and title lists and wraps them in a FragmentPagerAdapter. Linking the TabLayout to the
 * ViewPager makes the tab labels come from getPageTitle.
 */
package com.renmeza.newrongzizulin.activity.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.fragment.AllMeassageFragment;
import com.renmeza.newrongzizulin.fragment.PersonalMeassageFragment;
import com.renmeza.newrongzizulin.fragment.SystemMeassageFragment;

import java.util.ArrayList;
import java.util.List;

public class VIP_MessageCoreActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> list;
    private List<String> titleList;
    private AllMeassageFragment allMeassageFragment;
    private SystemMeassageFragment systemMeassageFragment;
    private PersonalMeassageFragment personalMeassageFragment;
    private MessageFragmentAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_message_core);
        // Binding must run before toolbar, tabLayout or viewPager are touched, since those fields
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this);

        toolbar.setTitle("消息");
        // The left button simply finishes the activity and returns to the previous screen.
        toolbar.addLeftImageButton(R.drawable.ic_back_white, R.id.topbar_left_back_button).setOnClickListener(view -> finish());

        initViewPager();
    }

    private void initViewPager() {
        list=new ArrayList<>();
        titleList=new ArrayList<>();
        allMeassageFragment=new AllMeassageFragment();
        systemMeassageFragment=new SystemMeassageFragment();
        personalMeassageFragment=new PersonalMeassageFragment();
        // The fragment order must match the title order: 0 is all, 1 is personal, 2 is system.
        list.add(allMeassageFragment);
        list.add(personalMeassageFragment);
        list.add(systemMeassageFragment);
        titleList.add("全部消息");
        titleList.add("个人消息");
        titleList.add("系统消息");

        adapter=new MessageFragmentAdapter(getSupportFragmentManager(),list,titleList);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built at once from the adapter's three pages and
        // their titles.
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Inner class that keeps the fragment and title lists it is given, so pages are always the
     * instances created in initViewPager.
     */
    class MessageFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;
        private FragmentManager fm;

        //创建MessageFragmentAdapter的构造方法，并且传入FragmentManager,Fragment集合，标题集合
        public MessageFragmentAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
            this.fm = fm;
        }

        //用来获取指定位置的Fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new fragment, so each tab keeps
            // one fragment object.
            return list_fragment.get(position);
        }

        //获取Fragment的总数,这里的是数据的长度
        @Override
        public int getCount() {
            return list_fragment.size();
        }

        //ViewPager获取标题
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title list; with three titles, position 4
            // would map to title 1. Here both lists have three entries, so each page gets its own
            // title.
            return list_Title.get(position % list_Title.size());
        }

        // Pages are kept instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
