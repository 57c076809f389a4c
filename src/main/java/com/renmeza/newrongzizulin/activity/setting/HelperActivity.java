/*
 * Shows a help center with a horizontal strip of help categories above a vertical list of
 * questions for one category. onCreate sets up both lists and then asks the server for the
 * categories. When that request succeeds, the categories are stored and the questions for the
 * first category are requested. Tapping a category icon requests the questions for that category
 * instead. Each successful response clears and refills one of two shared lists, then builds a new
 * adapter over that list.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.QuestListModel;
import com.renmeza.newrongzizulin.model.QuestModel;
import com.renmeza.newrongzizulin.utils.SystemUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelperActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.recycleView)
    RecyclerView questionList;
    @BindView(R.id.recycleView1)
    RecyclerView categoryList;

    /**
     * Rebuilt by setData after each successful question response, always over the same questions
     * list.
     */
    private CommonAdapter<QuestListModel.DataBean> questionAdapter;
    private List<QuestListModel.DataBean> questions;
    private CommonAdapter<QuestModel.DataBeanX.DataBean> categoryAdapter;


    private List<QuestModel.DataBeanX.DataBean> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // Both lists are created before any request is queued, because the callbacks and adapters
        // read and write these exact list objects.
        questions = new ArrayList<>();
        categories = new ArrayList<>();
        // Bound after setContentView, so the annotated fields resolve against this activity's
        // layout before they are used below.
        ButterKnife.bind(this);

        LinearLayoutManager questionLayoutManager = new LinearLayoutManager(this);
        questionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(categoryLayoutManager);


        questionList.setLayoutManager(questionLayoutManager);

        toolbar.setTitle("帮助中心");
        toolbar.setBackgroundDividerEnabled(false);
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);

        // The custom back view replaces the top bar's default back button, and tapping it closes
        // the screen.
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(view -> {
            finish();
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);


        getQuesent();
    }

    //获取问题
    private void getQuesent() {
        // Requests the help categories from v1/help_type, parsed as QuestModel. A failed request
        // leaves both lists as they were, because the error callback does nothing.
        newGsonRequest<QuestModel> zuLinGsonRequest = new newGsonRequest<>(HelperActivity.this, MyHelp.get_type, "v1/help_type", QuestModel.class, null, response -> {
            if (response.isSuccess()) {
                categories.clear();
                categories.addAll(response.getData().getData());
                // With no categories, no question request is sent, so the question list stays
                // empty.
                if (!categories.isEmpty()) {
                    getQuesentList(response.getData().getData().get(0).getId());
                }
                // The strip adapter is set even when the category list is empty. It is set after
                // the question request is queued, and that request answers later on its own
                // callback.
                setQuestData();
            }
        }, error -> {

        });
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    //设置问题的数据
    private void setQuestData() {
        categoryAdapter = new CommonAdapter<QuestModel.DataBeanX.DataBean>(this, R.layout.item_helper_quest, categories) {
            @Override
            protected void convert(ViewHolder holder, QuestModel.DataBeanX.DataBean bean, int position) {
                holder.setText(R.id.tv_helper1, bean.getTitle());
                ImageView imagview = holder.getView(R.id.iv_helper1);
                Glide.with(HelperActivity.this).load(bean.getIcon()).error(R.drawable.ic_helper_1).into(imagview);
                // Only the icon is clickable, not the whole tile. Each tap sends a fresh request,
                // which replaces the questions shown below.
                holder.setOnClickListener(R.id.iv_helper1, view -> getQuesentList(bean.getId()));

                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.ll_root).getLayoutParams();
                // Fits four items per row after a 50dp margin. With getScreenWidth returning 1080
                // and dp2px giving 150, the width is (1080 - 150) / 4 = 232px. Integer division
                // drops any remainder.
                layoutParams.width = (QMUIDisplayHelper.getScreenWidth(HelperActivity.this) - SystemUtils.dp2px(HelperActivity.this, 50)) / 4;

                holder.getView(R.id.ll_root).setLayoutParams(layoutParams);

            }
        };

        categoryList.setAdapter(categoryAdapter);


    }

    //获取问题列表
    private void getQuesentList(int id) {


        // The category id is sent as a query parameter. For example, id 3 gives the path
        // v1/help_question?catid=3.
        newGsonRequest<QuestListModel> zuLinGsonRequest2 = new newGsonRequest<>(HelperActivity.this, MyHelp.get_type, "v1/help_question?catid=" + id, QuestListModel.class, null, response -> {
            if (response.isSuccess()) {
                // Clearing first means the questions of the newly chosen category replace those of
                // the previous one rather than adding to them.
                questions.clear();
                questions.addAll(response.getData());
                setData();

            }
        }, error -> {

        });
        MyApp.volleyQueue.add(zuLinGsonRequest2);

    }

    //设置问题列表的adapter
    private void setData() {
        // Each row loads the question's icon, with a fallback image if the load fails, and shows
        // its title and content.
        questionAdapter = new CommonAdapter<QuestListModel.DataBean>(HelperActivity.this, R.layout.item_helper, questions) {
            @Override
            protected void convert(ViewHolder holder, QuestListModel.DataBean bean, int position) {
                ImageView imageView = holder.getView(R.id.help_icon);
                Glide.with(HelperActivity.this).load(bean.getIcon()).error(R.drawable.ic_helper).into(imageView);

                holder.setText(R.id.item_helper_title, bean.getTitle());
                holder.setText(R.id.item_helper_content, bean.getContent());

            }
        };
        questionList.setAdapter(questionAdapter);
    }
}
