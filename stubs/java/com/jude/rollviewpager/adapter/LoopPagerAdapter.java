// Stand-in for RollViewPager's LoopPagerAdapter: pages loop over the real items.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        rollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOPS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ViewPager pager = rollPagerView.getViewPager();
        int real = getRealCount();
        if (pager.getAdapter() == this && real > 1) {
            int middle = real * (LOOPS / 2);
            pager.setCurrentItem(middle + pager.getCurrentItem() % real, false);
        }
    }
}
