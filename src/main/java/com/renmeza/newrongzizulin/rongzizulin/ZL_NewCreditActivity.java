/*
 * Shows a list of credit-authentication items fetched from v1/itemsnew, routes a tap on each item
 * to a native screen, a web page or an LmzxSDK flow, and submits for review once every required
 * item is done. onCreate registers the activity with the SDK, initializes the SDK for a logged-in
 * user and starts gettoken. onResume reloads the list each time the screen comes back. The SDK
 * then calls signData to have a sign string signed by the SD server, and calls messageData with
 * task states that trigger the start, notify and v2/limu/start requests. Those SD requests read
 * the static token fields, so they depend on gettoken having succeeded first.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.Base.tokenGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.ZL_Credit_Modle;
import com.renmeza.newrongzizulin.model.sd_token;
import com.renmeza.newrongzizulin.model.signjiami;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branevel.com.lmzx_android_sdk_v10.bean.MessageEvent;
import branevel.com.lmzx_android_sdk_v10.bean.SignEvent;
import branevel.com.lmzx_android_sdk_v10.commom.sdk.LmzxSDK;
import branevel.com.lmzx_android_sdk_v10.commom.sdk.LmzxSdkImpl;
import branevel.com.lmzx_android_sdk_v10.util.callback.DataCallBack;
import branevel.com.lmzx_android_sdk_v10.util.callback.ObservableManager;

public class ZL_NewCreditActivity extends BaseActivity implements DataCallBack {

    /**
     * Compared against MessageEvent.getCode() in messageData: "2" is only logged, "1" starts a
     * task when the function is 3 or 8, and "0" sends the notify request.
     */
    public static final String LOGING_SUCCESS = "2";
    public static final String SHOULI_SUCCESS = "1";
    public static final String SEARCH_SUCCESS = "0";


    /**
     * A static singleton, so every instance of this screen shares one SDK object; onCreate
     * registers the current instance as its DataCallBack.
     */
    public static LmzxSDK sdk = LmzxSdkImpl.getInstance();


    @BindView(R.id.lv_newcredit)
    RecyclerView lvNewcredit;
    @BindView(R.id.btn_newcrefdit_commit)
    Button btnNewcrefditCommit;

    /**
     * Holds items whose auth_option is not 0. Its size only decides whether initnewData appends
     * the "查看更多认证项" row.
     */
    private List<ZL_Credit_Modle.DataBean> optionalItems;
    /**
     * Backs the adapter, and onClick checks this list before submitting. After a load it holds the
     * auth_option 0 items, plus the synthetic row when there are optional items.
     */
    private List<ZL_Credit_Modle.DataBean> shownItems;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    /**
     * The sign, start and notify requests build their URLs from sdAccessToken and sdUrl. Both stay null
     * until v1/sd-access-token succeeds, and they are static, so a later instance keeps the values
     * an earlier one fetched.
     */
    private static String sdAccessToken;
    private static String sdUrl;
    /**
     * Unlike the static token fields, this is per instance, so a new instance has null here until
     * its own gettoken succeeds, and tokento_sd sends nothing while it is null.
     */
    private sd_token.DataBean sdUser;

    /**
     * Taken from the "status" intent extra and defaults to 0. It is read only in submit.
     */
    private int status = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_credit;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields. The layout manager setup and initTitle below use lvNewcredit
        // and toolbar, so they must run after this.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvNewcredit.setLayoutManager(linearLayoutManager);
        // getIntExtra already falls back to 0, so the hasExtra check only skips a read that would
        // give the same default.
        if (getIntent().hasExtra("status")) {
            status = getIntent().getIntExtra("status", 0);
        }

        // Both lists are created here, before onResume first calls initnewData, which clears them
        // and adds to them.
        shownItems = new ArrayList<>();
        optionalItems = new ArrayList<>();
        initTitle();
        // Registration makes the SDK deliver signData and messageData callbacks to this activity.
        sdk.registEvent(this);
        sdk.setBannerColor(this,getResources().getColor(R.color.mycolor));
        sdk.setPageBack(this,getResources().getColor(R.color.clear));
        // The SDK gets the logged-in user's id as a string. For a guest init is skipped, and
        // gettoken sends nothing either.
        if (GlobalConfig.isLogin()) {
            sdk.init(this, "YOUR_LMZX_APP_ID", "" + GlobalConfig.getUser().getId(), "http://api.example/api/call_back/lm_callback");
        }
        // Asynchronous. The SD fields fill in later, so SDK callbacks that arrive before the reply
        // still see the previous or null values.
        gettoken();


    }

    private void initTitle() {
        toolbar.setTitle("信用认证");
        View back_layout = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The custom back view sets result code 1 before finishing, which differs from the
        // RESULT_OK set after a successful submit.
        back_layout.findViewById(R.id.ll_backlayout).setOnClickListener(view -> {
            setResult(1);
            finish();
        });

        toolbar.addLeftView(back_layout, R.id.topbar_left_back_button);
    }

    @OnClick(R.id.btn_newcrefdit_commit)
    public void onClick() {
        if (shownItems != null) {
            for (int i = 0; i < shownItems.size(); i++) {
                if (!shownItems.get(i).isStatus() && shownItems.get(i).getType() == 0 && shownItems.get(i).getAuth_option() == 0) {
                    dialogShow("请完成" + shownItems.get(i).getTitle() + "认证");
                    return;
                }
            }
            submit();
        }
    }


    private void submit() {
        // Posts v1/recheck with a null parameter map. On success it shows a dialog, opens the
        // "提交审核" route, sets RESULT_OK and finishes. A failed reply shows the server message. A
        // network error does nothing.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/recheck", Baseresponse.class, null, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                if (response.isSuccess()) {
                    dialogShow("提交成功");
                    if (status == 2) {
                    }
                    startActivityForResult(RouteBase.getInten(ZL_NewCreditActivity.this, "提交审核"), 1);
                    setResult(RESULT_OK);
                    finish();

                } else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApp.volleyQueue.add(request);
    }

    private void initnewData() {
        // Runs on every onResume, so coming back from an item screen refetches the items with
        // their current statuses. Both lists are cleared first, so reloads never duplicate rows.
        newGsonRequest<ZL_Credit_Modle> request = new newGsonRequest<>(this, "v1/itemsnew", ZL_Credit_Modle.class, null, new Response.Listener<ZL_Credit_Modle>() {
            @Override
            public void onResponse(ZL_Credit_Modle response) {
                if (response.isSuccess()) {
                    shownItems.clear();
                    optionalItems.clear();

                    // The synthetic row uses id 1. setData skips the status text for id 1 and its
                    // click opens "授信可选认证". Status true keeps onClick from treating it as
                    // unfinished.
                    ZL_Credit_Modle.DataBean moreItem = new ZL_Credit_Modle.DataBean();
                    moreItem.setTitle("查看更多认证项");
                    moreItem.setId(1);
                    moreItem.setStatus(true);
                    // Items with auth_option 0 go to the visible list, all others to optionalItems.
                    // Example: 5 items, 3 with auth_option 0. The screen then shows 4 rows, and
                    // the last one is "查看更多认证项".
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getAuth_option() == 0) {
                            shownItems.add(response.getData().get(i));
                        } else {
                            optionalItems.add(response.getData().get(i));
                        }
                    }
                    // With no optional items the more row is left out. Example: 3 items, all
                    // auth_option 0, gives 3 rows.
                    if (optionalItems.size() > 0) {
                        shownItems.add(moreItem);
                    }
                    // Only runs when the reply succeeded. A failed reply keeps the previous
                    // adapter, which still holds the list objects that were just cleared.
                    setData(shownItems);


                } else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    private void setData(List<ZL_Credit_Modle.DataBean> dataBean) {
        // Builds a new adapter on every call and replaces the old one on the RecyclerView instead
        // of notifying changes.
        CommonAdapter<ZL_Credit_Modle.DataBean> commonAdapter = new CommonAdapter<ZL_Credit_Modle.DataBean>(this, R.layout.newcridit_item, dataBean) {
            @Override
            protected void convert(ViewHolder holder, ZL_Credit_Modle.DataBean item, int position) {
                ImageView iv_newcredit_icon = holder.getView(R.id.iv_newcredit_icon);
                // Every branch loads item.getIcon() with Glide. Only the drawable shown on a load
                // error differs: ids 13, 18, 31 and 6 get their own drawable, and every other id,
                // the final else included, falls back to gerenziliao.
                if (item.getId() == 5) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                } else if (item.getId() == 13) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yunyingshang).into(iv_newcredit_icon);
                } else if (item.getId() == 18) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.zhima).into(iv_newcredit_icon);
                } else if (item.getId() == 31) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yhk).into(iv_newcredit_icon);
                } else if (item.getId() == 4) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 6) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.lianxiren).into(iv_newcredit_icon);
                }else if (item.getId() == 12) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 19) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 20) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 15) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 17) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 28) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 30) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else if (item.getId() == 10059) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }else {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(iv_newcredit_icon);
                }

                // Only the row at the last position hides newcredit_view.
                if (position == dataBean.size() - 1) {
                    holder.setVisible(R.id.newcredit_view, false);
                } else {
                    holder.setVisible(R.id.newcredit_view, true);
                }
                holder.setText(R.id.tv_newcredit_name, item.getTitle());
                // Id 1 is the synthetic more row, so no authenticated or unauthenticated text is
                // set for it.
                if (item.getId() != 1) {
                    if (item.isStatus()) {
                        holder.setText(R.id.tv_newcredit_status, "已认证");
                        // Authenticated is yellow; otherwise the status takes the name's color.
                        holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.yellow));
                    } else {
                        holder.setText(R.id.tv_newcredit_status, "未认证");
                        // Copies the name's current color so an unauthenticated status looks like
                        // the title.
                        holder.setTextColor(R.id.tv_newcredit_status, ((TextView) holder.getView(R.id.tv_newcredit_name)).getCurrentTextColor());
                    }
                }
                // Dispatches by id. Id 0 does nothing. Ids 2, 3, 7–11, 14, 15, 17, 19, 20, 28 and
                // 30 open staturl whatever their status. Ids 4 and 10059 open their screens
                // whatever their status. Ids 5, 6, 12, 13, 18, 31 and any unknown id act only when
                // not yet authenticated, and otherwise show "你已经完成这项认证".
                holder.setOnClickListener(R.id.ll_newcredit, (v) -> {
                    if (item.getId() != 0) {
                        if (item.getId() == 1) {
                            startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "授信可选认证"));
                        } else if (item.getId() == 2) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 3) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 4) {
                            startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "身份证认证").putExtra("title", item.getTitle()));
                        }else if (item.getId() == 10059) {
                            startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "新身份证认证").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 5) {
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "基本信息").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 6) {
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "联系人信息").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 7) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 8) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 9) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 10) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 11) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 12) {
                            if (!item.isStatus()) {
                                // Starts the SDK flow with function 3. When the SDK later reports
                                // code "1" for function 3, messageData sends the "taobao" task
                                // requests.
                                sdk.start(ZL_NewCreditActivity.this, 3, "0", "http://api.example/api/call_back/lm_callback");
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 13) {
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "运营商").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 14) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 15) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 17) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 18) {
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "芝麻信用").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 19) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 20) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 28) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 30) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 31) {
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "绑定银行卡").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else {
                            if (!item.isStatus()) {
                                // An unlisted id opens the "网页url" route with the user's token
                                // appended. Example: url "u" and token T become
                                // "u?access_token=T".
                                startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "网页url").putExtra("url", item.getUrl() + "?access_token=" + GlobalConfig.getUser().getAccess_token()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Only delegates to the base class; binding is done in convert.
                super.onBindViewHolder(holder, position);
            }
        };
        lvNewcredit.setAdapter(commonAdapter);

    }

    //跳转到网页
    private void staturl(String url, String title) {
        // Appends the user's access token as a query string in the same form as the unknown-id
        // route. The page is started for a result with request code 99.
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("url", url + "?access_token=" + GlobalConfig.getUser().getAccess_token());
        intent.putExtra("title", title);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, so the list loads once when the screen
        // opens and again after each return from an item screen.
        initnewData();
    }


    @Override
    public void signData(SignEvent signEvent) {
        // The SDK hands over a string to sign. It is forwarded to the SD server's signData
        // endpoint, with the URL built from sdUrl and sdAccessToken that gettoken stored.
        String signStr = signEvent.getSignStr();
        Log.d("1111", "111111" + signStr);
        Map<String, String> map = new HashMap();
        map.put("sign", signStr);
        tokenGsonRequest<signjiami> request = new tokenGsonRequest<>(this, sdUrl + "/api/Collect_h/signData?access_token=" + sdAccessToken, signjiami.class, map, new Response.Listener<signjiami>() {
            @Override
            public void onResponse(signjiami response) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("sign", response.getData());
                // The signed value from the reply goes back to the SDK under the "sign" key. On a
                // network error nothing is passed back.
                ObservableManager.getInstance().doLogic("sign", params);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        MyApp.volleyQueue.add(request);
    }

    @Override
    public void messageData(MessageEvent messageEvent) {
        // Any non-null event passes this check. A null event fails it, because instanceof is false
        // for null.
        if (messageEvent instanceof MessageEvent) {
            Log.d("++--++", messageEvent.getCode());
            int function = messageEvent.getFunction();
            String code = messageEvent.getCode();
            // Constant.equals(code) keeps a null code from throwing and simply matches no branch.
            if (SEARCH_SUCCESS.equals(code)) {
                //通知任务id
                String token = messageEvent.getToken();
                // For code "0" the event's token is the task id sent to the SD notify endpoint.
                tokento_sd_diaoyong(token);
            } else if (LOGING_SUCCESS.equals(code)) {
                Log.i("requestData", "登录成功" + messageEvent.toString());
            } else if (SHOULI_SUCCESS.equals(code)) {
                // Code "1" with function 3 maps to type "taobao" and function 8 to "bill". Each
                // sends both the SD start request and v2/limu/start. Any other function is
                // ignored.
                if (function == 3) {
                    String token = messageEvent.getToken();
                    tokento_sd("taobao", token);
                    token_api("taobao", token);
                } else if (function == 8) {
                    String token = messageEvent.getToken();
                    tokento_sd("bill", token);
                    token_api("bill", token);
                }

            }

        }
    }


    /**
     * Runs only for a logged-in user. On success it fills sdAccessToken, sdUrl and sdUser. A network
     * error leaves them unset and shows a tip.
     */
    void gettoken() {
        if (GlobalConfig.isLogin()) {
            Map<String, String> map = new HashMap();
            // The server exchanges the app user's access token for the SD token, base URL and user
            // data.
            map.put("access_token", GlobalConfig.getUser().getAccess_token());
            newGsonRequest<sd_token> request = new newGsonRequest<>(this, "v1/sd-access-token", sd_token.class, map, new Response.Listener<sd_token>() {
                @Override
                public void onResponse(sd_token response) {
                    if (response.isSuccess()) {
                        sdAccessToken = response.getData().getAccess_token();
                        sdUrl = response.getData().getSd_url();
                        // The whole data bean is kept because tokento_sd later reads the name, ID
                        // number, mobile and notify path from it.
                        sdUser = response.getData();

                    } else {
                        // This failure path uses MyHelp.dialogShow with an explicit context, while
                        // the network-error path uses the activity's own dialogShow.
                        MyHelp.dialogShow(ZL_NewCreditActivity.this, response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("网络连接超时，请稍后重试！");
                }
            });
            MyApp.volleyQueue.add(request);
        }

    }

    /**
     * Needs a prior successful gettoken, because it reads sdUser and builds the URL from sdUrl
     * and sdAccessToken; before that it sends nothing.
     */
    void tokento_sd(String type, String taskId) {
        if (GlobalConfig.isLogin() && sdUser != null) {
            Map<String, String> map = new HashMap();
            map.put("name", sdUser.getName());
            map.put("idcard", sdUser.getSfz());
            map.put("mobile", sdUser.getMobile());
            map.put("task_id", taskId);
            map.put("type", type);
            // The callback is the app's base URL plus the server-provided notify path, or
            // "v2/limu/notify" when that path is null. Example: base B with no path gives
            // "Bv2/limu/notify".
            map.put("callbackurl", MyHelp.getBaseUrl(ZL_NewCreditActivity.this) + (sdUser.getV2_limu_notify() == null ? "v2/limu/notify" : sdUser.getV2_limu_notify()));

            // Replies and errors are both ignored, so a failed start leaves no trace on this
            // screen.
            tokenGsonRequest<Baseresponse> request = new tokenGsonRequest<>(this, sdUrl + "/api/Collect_h/start?access_token=" + sdAccessToken, Baseresponse.class, map, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            MyApp.volleyQueue.add(request);
        }

    }

    void tokento_sd_diaoyong(String taskId) {
        // Unlike tokento_sd this checks only login, not sdUser. It builds the URL from the static
        // fields whatever gettoken's outcome was.
        if (GlobalConfig.isLogin()) {
            Map<String, String> map = new HashMap();
            map.put("task_id", taskId);
            // Sends only the task id. The reply and any error are ignored.
            tokenGsonRequest<Baseresponse> request = new tokenGsonRequest<>(this, sdUrl + "/api/Collect_h/notify?access_token=" + sdAccessToken, Baseresponse.class, map, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            MyApp.volleyQueue.add(request);
        }

    }

    void token_api(String type, String taskId) {
        // Called right after tokento_sd for the same SDK task in messageData. It posts
        // v2/limu/start with a null parameter map and ignores the reply and any error.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v2/limu/start", Baseresponse.class, null, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApp.volleyQueue.add(request);

    }


}
