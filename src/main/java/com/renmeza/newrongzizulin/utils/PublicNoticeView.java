/*
 * Renders a scrolling notice strip: a ViewFlipper from an inflated layout cycles single-line white
 * text views that slide in from the bottom and out at the top. Both constructors create the empty
 * list and run init, which builds the layout first and then sends a Volley request for notices
 * through the app's shared queue. A successful response appends its notices to the list and
 * rebuilds the flipper's children from it. An unsuccessful response shows its message in a dialog
 * instead.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.MeassageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公告
 */

public class PublicNoticeView extends LinearLayout {
    private Context mContext;
    private static final String TAG = "PUBLICNOTICEVIEW";
    private ViewFlipper mViewFlipper;
    private TextView scrollNoticeContent;
    /**
     * Grows with each successful response and is never cleared, while bindNotices removes the
     * flipper's views before adding one view per entry.
     */
    private List<MeassageModel.DataBean> list;

    public PublicNoticeView(Context context) {
        super(context);
        mContext = context;
        list = new ArrayList<>();
        init();
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        list = new ArrayList<>();
        init();
    }

    /**
     * The order matters: bindNotices uses mViewFlipper, which exists only after bindLinearLayout
     * has run.
     */
    private void init() {

        // 初始化View
        bindLinearLayout();
        // 加载数据
        initData();

    }

    private void initData() {
        newGsonRequest<MeassageModel> request = new newGsonRequest<MeassageModel>(mContext, "v1/notice_zl",
                MeassageModel.class, null,
                new Response.Listener<MeassageModel>() {
                    @Override
                    public void onResponse(MeassageModel response) {
                        // Volley delivers this callback on the main thread, which lets it change
                        // the flipper's views directly.
                        if (response.isSuccess()) {
                            list.addAll(response.getData());
                            bindNotices();

                        } else {
                            MyHelp.dialogShow(mContext, response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        MyApp.volleyQueue.add(request);
    }

    private void bindNotices() {
        mViewFlipper.removeAllViews();
        // When there are no entries, five identical placeholder text views are added instead, so
        // the flipper still has items to cycle.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText(list.get(i).getContent());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();


                // Each text fills the flipper, so one notice is visible at a time.
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                mViewFlipper.addView(textView, layoutParams);
            }
        } else {
            // 用来放暂无公告
            for (int i = 0; i < 5; i++) {
                TextView textView = new TextView(mContext);
                textView.setText("用户尾号8726刚卖出一部iPhone X获得8000元");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();


                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                mViewFlipper.addView(textView, layoutParams);
            }
        }
    }

    /**
     * 加载View
     */
    private void bindLinearLayout() {
        View mScrollTitleView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_notice_main, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mScrollTitleView, params);

        mViewFlipper = (ViewFlipper) mScrollTitleView.findViewById(
                R.id.id_scrollNoticeTitle);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_bottom));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_top));

        scrollNoticeContent = (TextView) mScrollTitleView
                .findViewById(R.id.id_scrollNoticeContent1);

        // Flipping starts here before any child exists; children added later by bindNotices are
        // cycled by the already-started flipper.
        mViewFlipper.startFlipping();
    }


}
