/*
 * Maps a label string to an Intent for the screen or web page that label opens, and returns null
 * when no label matches. getInten tests the label against each case with separate if statements;
 * the labels are all distinct, so at most one case assigns the intent. Web cases pass a url extra
 * built from MyHelp's web bases, or from the server base URL with api/ removed. Every returned
 * intent gets the label itself as its title extra.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.renmeza.newrongzizulin.activity.ident.AuthenTicateActivity;
import com.renmeza.newrongzizulin.activity.ident.AuthenTicate_new_Activity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BankCardActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BaseInfoActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_ContactsActivity;
import com.renmeza.newrongzizulin.activity.message.VIP_MessageCoreActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailXianxiaActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianshangActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianshangFirstActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianxiaActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_ForgetActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.HelperActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.rongzizulin.CheckActivity;
import com.renmeza.newrongzizulin.rongzizulin.FeedBackActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditChoseActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceSuccessActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceXianxiaActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_SesameActivity;

public class RouteBase {
    /**
     * Static fields hold the state of the last call; getInten resets intent first, so an earlier
     * result is never returned for an unmatched label.
     */
    private static Intent intent;
    private static String url;

    public static Intent getInten(final Context mContext, String type) {
        intent = null;
        // Removes every occurrence of api/ from the base URL, so a base ending in /api/ becomes
        // the same address ending in /. This runs on every call, so getBaseUrl's need for a stored
        // view config applies to every label.
        url = MyHelp.getBaseUrl(mContext).replace("api/", "");
        if (type.equals("消息中心")) {
            intent = new Intent(mContext, newBaseWebActivity.class);
            intent.putExtra("url", MyHelp.BaseWebUrl + "index/message.html");
        }
        if (type.equals("分期管理")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("url", MyHelp.BaseWebUrl + "index/fenqi.html");
        }
        if (type.equals("我的订单")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("url", MyHelp.BaseWebUrl + "index/orderlist.html");
        }

        if (type.equals("收货地址")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("url", MyHelp.BaseWebUrl + "index/address.html");
        }

        if (type.equals("设置")) {
            intent = new Intent(mContext, SettingActivity.class);
        }

        if (type.equals("忘记密码")) {
            intent = new Intent(mContext, VIP_ForgetActivity.class);
        }
        // 网页html and 网页url carry only the title extra and no page address.
        if (type.equals("网页html")) {
            intent = new Intent(mContext, WebViewLoadHtmlActivity.class);
        }


        if (type.equals("网页url")) {
            intent = new Intent(mContext, BaseWebActivity.class);
        }
        if (type.equals("修改密码")) {
            intent = new Intent(mContext, VIP_ForgetActivity.class);
        }
        if (type.equals("关于我们")) {
            intent = new Intent(mContext, WebViewLoadHtmlActivity.class);
            // Passes a content path under the name extra rather than a url.
            intent.putExtra("name", "v1/content/about");
        }
        if (type.equals("联系客服")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            // This title is overwritten with the same label at the end, so it has no separate
            // effect.
            intent.putExtra("title", "联系客服");
            intent.putExtra("url", url + "content/content/contract");
        }
        if (type.equals("优惠券")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("title", "优惠券");
            // Uses the full base URL, with api/ kept, plus the user's access token, so a stored
            // user is required here.
            String couponUrl = MyHelp.getBaseUrl(mContext) + "v1/coupon?access_token=" + GlobalConfig.getUser().getAccess_token();
            intent.putExtra("url", couponUrl);
        }
        if (type.equals("使用帮助")) {
            intent = new Intent(mContext, HelperActivity.class);
            intent.putExtra("title", "使用帮助");
        }

        if (type.equals("运营商")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("title", "运营商");
            // The page path comes from the stored app config's yys value and is appended to the
            // stripped base URL with the user's token, so both a stored config and a stored user
            // are required.
            String yysUrl = url + GlobalConfig.get_config().getData().getYys() + "?access_token=" + GlobalConfig.getUser().getAccess_token();
            intent.putExtra("url", yysUrl);
        }

        if (type.equals("意见反馈")) {
            intent = new Intent(mContext, FeedBackActivity.class);
        }

        if (type.equals("通讯录")) {
            // An implicit intent that picks a contact from the system Contacts provider; it still
            // receives the title extra below.
            intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        }

        if (type.equals("搜瓜")) {
            intent = new Intent(mContext, BaseWebActivity.class);
            intent.putExtra("url", MyHelp.Sougua);
        }
        // The English labels idcard, basic and contact open the same screens as 身份证认证, 基本信息 and
        // 联系人信息.
        if (type.equals("idcard")) {
            intent = new Intent(mContext, AuthenTicateActivity.class);
        }
        if (type.equals("basic")) {
            intent = new Intent(mContext, VIP_BaseInfoActivity.class);
        }
        if (type.equals("contact")) {
            intent = new Intent(mContext, VIP_ContactsActivity.class);
        }

        if (type.equals("设备情况")) {
            intent = new Intent(mContext, ZL_NewDeviceActivity.class);
        }

        if (type.equals("新设备情况")) {
            intent = new Intent(mContext, ZL_DeviceInfoActivity.class);
        }

        if (type.equals("授信认证")) {
            intent = new Intent(mContext, ZL_NewCreditActivity.class);
        }
        if (type.equals("消息中心原生")) {
            intent = new Intent(mContext, VIP_MessageCoreActivity.class);
        }

        if (type.equals("原生登录")) {
            intent = new Intent(mContext, VIP_LoginActivity.class);
        }

        if (type.equals("基本信息")) {
            intent = new Intent(mContext, VIP_BaseInfoActivity.class);
        }
        // This case assigns nothing, so the label leads to the null return.
        if (type.equals("运营商认证")) {

        }
        if (type.equals("芝麻信用")) {
            intent = new Intent(mContext, ZL_SesameActivity.class);
        }
        if (type.equals("绑定银行卡")) {
            intent = new Intent(mContext, VIP_BankCardActivity.class);
        }
        if (type.equals("订单详情")) {
            intent = new Intent(mContext, ZL_OrderDetailActivity.class);
        }

        if (type.equals("身份证认证")) {
            intent = new Intent(mContext, AuthenTicateActivity.class);
        }

        if (type.equals("联系人信息")) {
            intent = new Intent(mContext, VIP_ContactsActivity.class);
        }
        if (type.equals("提交审核")) {
            intent = new Intent(mContext, CheckActivity.class);
        }
        if (type.equals("线下租赁")) {
            intent = new Intent(mContext, ZL_XianxiaActivity.class);
        }
        if (type.equals("线上租赁")) {
            intent = new Intent(mContext, ZL_XianshangActivity.class);
        }
        if (type.equals("线上租赁完成")) {
            intent = new Intent(mContext, ZL_NewDeviceSuccessActivity.class);
        }

        if (type.equals("线下设备情况")) {
            intent = new Intent(mContext, ZL_NewDeviceXianxiaActivity.class);
        }
        if (type.equals("线上引导")) {
            intent = new Intent(mContext, ZL_XianshangFirstActivity.class);
        }
        if (type.equals("线下订单详情")) {
            intent = new Intent(mContext, ZL_OrderDetailXianxiaActivity.class);
        }
        if (type.equals("新身份证认证")) {
            intent = new Intent(mContext, AuthenTicate_new_Activity.class);
        }
        if (type.equals("授信可选认证")) {
            intent = new Intent(mContext, ZL_NewCreditChoseActivity.class);
        }

        // The label becomes the title extra and replaces any title set above; unmatched labels
        // return null, so callers must check the result before starting it.
        if (intent != null) {
            intent.putExtra("title", type);
            return intent;
        }
        return null;
    }


}
