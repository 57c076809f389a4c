/*
 * Binds the list-style rows of a settings-style menu (items whose isList is true) and routes each
 * tap by the row's displayed name. convert fills the icon and title, then attaches a click
 * listener whose switch picks the destination. Entries needing an account send logged-out users to
 * the "原生登录" route. The contact entry opens HomeDialog2, whose callbacks launch a QQ chat or the
 * dialer. The Context given to the constructor is kept and used for every activity start.
 */
package com.renmeza.newrongzizulin.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.ident.VIP_BankCardActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_ScheduleActivity;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.utils.HomeDialog2;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Random;

public class MeFragment_Item1 implements ItemViewDelegate<ViewShowModle.img_text> {
    private Context context;
    public MeFragment_Item1(Context context) {
        super();
        this.context=context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lefttext_item;
    }

    @Override
    public boolean isForViewType(ViewShowModle.img_text item, int position) {
        // Selects this delegate only when isList is true; MeFragment_Item2 tests the exact
        // negation, so each item is claimed by one of the two.
        return item.isList;
    }

    @Override
    public void convert(ViewHolder holder, final ViewShowModle.img_text item, int position) {
        holder.setImageResource(R.id.title_img,item.img);
        holder.setText(R.id.text_title,item.name);
        // Visibility is set on every bind rather than left to the layout, so each row ends up with
        // the icon shown and the xian view hidden.
        holder.setVisible(R.id.title_img,true);
        holder.setVisible(R.id.xian,false);
        holder.setOnClickListener(R.id.rl_lefttextitem, v -> {
            // Dispatch is on the visible title text, so a name matching no case does nothing on
            // tap.
            switch (item.name){
                case "收款账号":
                    if(GlobalConfig.isLogin()){
                        // Only users for whom is_pass() is true reach VIP_BankCardActivity; others
                        // stay on this screen and see the dialog message instead.
                        if (GlobalConfig.getUser().is_pass()){
                            Intent intent=new Intent(context,VIP_BankCardActivity.class);
                            context.startActivity(intent);
                        }else {
                            MyHelp.dialogShow(context,"未通过审核，不能修改收款账号");
                        }

                    }else {
                        context.startActivity(RouteBase.getInten(context,"原生登录"));
                    }

                    break;
                case "审核进度":
                    if(GlobalConfig.isLogin()){
                        Intent intent=new Intent(context,VIP_ScheduleActivity.class);
                        context.startActivity(intent);
                    }else {
                        context.startActivity(RouteBase.getInten(context,"原生登录"));
                    }
                    break;
                case "意见反馈":
                    if(GlobalConfig.isLogin()){
                        context.startActivity(RouteBase.getInten(context,"意见反馈"));
                    }else {
                        context.startActivity(RouteBase.getInten(context,"原生登录"));
                    }
                    break;
                case "联系客服":
                    // The config email field is treated as a comma-separated list of QQ numbers,
                    // for example "111,222,333" gives three entries.
                    final String []qqNumbers= GlobalConfig.get_config().getData().getApp().getEmail().split(",");
                    final String tel=GlobalConfig.get_config().getData().getApp().getTel();
                    // The index is drawn once when the dialog opens and captured by kefu(), so
                    // every tap in that dialog targets the same entry; with three entries it is 0,
                    // 1 or 2.
                    int index=new Random().nextInt(qqNumbers.length);
                    // The dialog receives the configured work time and phone number plus the
                    // "在线客服" label, and reports the user's choice through the kefu and phonecall
                    // callbacks.
                    new HomeDialog2(context,GlobalConfig.get_config().getData().getApp().getWork_time(), tel, "在线客服")
                            .show(new HomeDialog2.DialogKeFu() {
                                @Override
                                public void kefu() {
                                    evokeQQ(qqNumbers[index]);
                                }

                                @Override
                                public void phonecall() {
                                    takePhone(tel);
                                }
                            });
                    break;
                case "使用帮助":
                    Intent intent=RouteBase.getInten(context,"使用帮助");
                    context.startActivity(intent);
                    break;
                case "更多设置":
                    Intent intent1=RouteBase.getInten(context,"设置");
                    context.startActivity(intent1);
                    break;
            }

        });
    }
    //qq
    private void evokeQQ(String qq){
        // Builds a mqqwpa URI carrying the number as uin, so the chat opens in whatever app
        // handles that scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq)));
    }
    private void takePhone(String phone){
        // ACTION_DIAL only pre-fills the dialer with the number and places no call, so no call
        // permission is involved.
        Intent phoneIntent = new  Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phone));
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the stored context is not an
        // Activity.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(phoneIntent);
    }
}
