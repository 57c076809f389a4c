/*
 * Feeds banner images to a looping RollPagerView. setData adds the banners and refreshes the
 * pager. Until any banners are added, the adapter reports a single page that shows a placeholder
 * image.
 */
package com.renmeza.newrongzizulin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.banners;

import java.util.ArrayList;
import java.util.List;

public class RollViewPagerAdapter extends LoopPagerAdapter {

    private List<banners.DataBean> mList = null;

    public RollViewPagerAdapter(RollPagerView viewPager) {
        super(viewPager);
        mList = new ArrayList<>();
    }

    /**
     * Appends to the banners already held instead of replacing them.
     */
    public void setData(List<banners.DataBean> bannerlist) {
        mList.addAll(bannerlist);
        notifyDataSetChanged();
    }


    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        if (mList.size() > 0) {
            Glide
                    .with(container.getContext())
                    .load(mList.get(position).getImg_url())
                    .placeholder(R.drawable.ic_down_home_banner)
                    .centerCrop()
                    .into(view);
        } else {
            view.setImageResource(R.drawable.ic_down_home_banner);
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        return view;
    }

    @Override
    public int getRealCount() {
        // Reports one page when there are no banners, so the pager still has a page to show, and
        // getView fills it with the placeholder. Three banners give three pages.
        return mList.size() > 0 ? mList.size() : 1;
    }
}
