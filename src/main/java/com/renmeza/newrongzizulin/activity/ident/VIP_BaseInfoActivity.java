/*
 * Collects the user's education, marital status, WeChat and QQ IDs, home region and street
 * address, and posts them with the stored name and ID number to v1/base_info. onCreate starts two
 * independent loads. getdata fills the form from v1/getBaseInfo_new, and a MSG_LOAD_DATA message
 * makes the handler start a background thread that turns the bundled province.json into three
 * nested picker lists. That thread ends by posting MSG_LOAD_SUCCESS, and the region row opens the
 * three-level picker only after the handler has set isLoaded. Bottom sheets set grade and
 * marriage, the picker sets province, city and town, and submit checks these fields in order
 * before sending.
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.GetJsonDataUtil;
import com.renmeza.newrongzizulin.model.JsonBean;
import com.renmeza.newrongzizulin.model.vip_user_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class VIP_BaseInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.base_xueli_item)
    LinearLayout baseXueliItem;
    @BindView(R.id.base_hunying_item)
    LinearLayout baseHunyingItem;
    @BindView(R.id.et_baseinfo_weixin)
    EditText etBaseinfoWeixin;
    @BindView(R.id.et_baseinfo_qq)
    EditText etBaseinfoQq;
    @BindView(R.id.base_juzhudi_item)
    LinearLayout baseJuzhudiItem;
    @BindView(R.id.et_baseinfo_address)
    EditText etBaseinfoAddress;
    @BindView(R.id.btn_bankcardbind_comit)
    Button btnBankcardbindComit;
    @BindView(R.id.tv_baseinfo_address)
    TextView tvBaseinfoAddress;
    @BindView(R.id.tv_baseinfo_xueli)
    TextView tvBaseinfoXueli;
    @BindView(R.id.tv_baseinfo_hunyin)
    TextView tvBaseinfoHunyin;


    /**
     * These are parallel picker lists: options2Items.get(i) holds the city names of province i,
     * and options3Items.get(i).get(c) holds the areas of city c in province i. Because of this, an
     * index picked in one wheel is valid in the lists below it.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * This flag is written only on the main thread, by the handler, after the parse thread has
     * filled the three lists.
     */
    private boolean isLoaded = false;
    /**
     * These stay empty until the picker or the prefetch sets them; submit treats an empty province
     * as no region chosen.
     */
    private String province = "";
    private String city = "";
    private String town = "";
    /**
     * An empty string here means nothing has been chosen yet. submit rejects it, just as it
     * rejects the placeholder 请选择.
     */
    private String marriage = "";
    private String grade = "";
    /**
     * These come only from the getdata response and are sent unchanged by submit, so they stay
     * null until that request succeeds.
     */
    private String name;
    private String sfz;
    /**
     * Message codes for mHandler: start the parse, mark it done, and report a parse failure.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Holding the parse thread here keeps a repeated MSG_LOAD_DATA from starting a second one.
     */
    private Thread thread;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
                    finish();
                }
        );
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        getdata();
        // The parse is started through the handler, which then runs it on a separate thread so
        // that reading the file does not block the UI.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    void getdata() {
        newGsonRequest<vip_user_info> gsonRequest = new newGsonRequest<>(VIP_BaseInfoActivity.this, "v1/getBaseInfo_new", vip_user_info.class, null, new Response.Listener<vip_user_info>() {
            @Override
            public void onResponse(vip_user_info response) {
                if (response.isSuccess()) {
                    // The labels keep their placeholder text when the server has no value. grade
                    // and marriage below are copied even when empty, which leaves submit to demand
                    // a choice.
                    if (!TextUtils.isEmpty(response.getData().getBaseInfo().getGrade())) {
                        tvBaseinfoXueli.setText(response.getData().getBaseInfo().getGrade());
                    }
                    if (!TextUtils.isEmpty(response.getData().getBaseInfo().getMarriage())) {
                        tvBaseinfoHunyin.setText(response.getData().getBaseInfo().getMarriage());
                    }
                    etBaseinfoQq.setText(response.getData().getBaseInfo().getQq());
                    etBaseinfoWeixin.setText(response.getData().getBaseInfo().getWeixin());
                    // family_prefix holds the saved region. When it is not empty, it is read as
                    // province, city and town at indices 0 to 2, so it must have at least three
                    // entries. For [A, B, C] the label becomes " A B C", with a leading space,
                    // while the picker writes the names with no separator.
                    List<String> jzd = response.getData().getBaseInfo().getFamily_prefix();
                    String strjuzhidi = "";
                    if (jzd.size() > 0) {
                        for (String s : jzd) {
                            strjuzhidi += " " + s;
                        }
                        province = jzd.get(0);
                        city = jzd.get(1);
                        town = jzd.get(2);
                        tvBaseinfoAddress.setText(strjuzhidi);
                    }
                    marriage = response.getData().getBaseInfo().getMarriage();
                    grade = response.getData().getBaseInfo().getGrade();
                    etBaseinfoAddress.setText(response.getData().getBaseInfo().getFamily());
                    name = response.getData().getBaseInfo().getName();
                    sfz = response.getData().getBaseInfo().getSfz();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(gsonRequest);
    }

    @OnClick({R.id.base_xueli_item, R.id.base_hunying_item, R.id.base_juzhudi_item, R.id.btn_bankcardbind_comit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_xueli_item:
                xuelisel();
                break;
            case R.id.base_hunying_item:
                hunyinsel();
                break;
            case R.id.base_juzhudi_item:
                hideKeyboard();
                // The parse thread fills the lists; they are whole only once it has reported back.
                if (!isLoaded) {
                    dialogShow("加载中");
                    break;
                }
                ShowPickerView();
                break;
            case R.id.btn_bankcardbind_comit:
                submit();
                break;
        }
    }

    void xuelisel() {
        // Each item's tag is the same as its label, so the stored grade is exactly the text shown.
        new QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("博士", "博士")
                .addItem("硕士", "硕士")
                .addItem("本科", "本科")
                .addItem("大专", "大专")
                .addItem("中专", "中专")

                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        tvBaseinfoXueli.setText(tag);
                        tvBaseinfoXueli.setTextColor(getResources().getColor(R.color.black));
                        grade = tag;
                    }
                })
                .build()
                .show();
    }

    void hunyinsel() {
        // Follows the same pattern as xuelisel, with three marital states, and stores the chosen
        // tag in marriage.
        new QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("已婚", "已婚")
                .addItem("未婚", "未婚")
                .addItem("离异", "离异")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        tvBaseinfoHunyin.setText(tag);
                        tvBaseinfoHunyin.setTextColor(getResources().getColor(R.color.black));
                        marriage = tag;
                    }
                })
                .build()
                .show();
    }

    /**
     * The handler is created on the main thread with no Looper argument, so handleMessage runs
     * there. This is how the parse thread's result reaches isLoaded without the flag being touched
     * from the background.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    // No action is taken here. parseData posts this when the JSON cannot be
                    // parsed, and then returns whatever entries it had already read.
                    break;
            }
        }
    };

    /**
     * Runs on the parse thread. It reads province.json through GetJsonDataUtil, then for each
     * province builds its list of city names and, for each city, its list of areas, appending them
     * to options2Items and options3Items in province order.
     */
    private void initJsonData() {//解析数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();

        String JsonData = getJsonDataUtil.getJson(VIP_BaseInfoActivity.this, "province.json");
        ArrayList<JsonBean> provinces = parseData(JsonData);

        // options1Items is replaced, while the other two lists are appended to. All three line up
        // only because this runs once per activity.
        options1Items = provinces;

        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                String CityName = provinces.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with no areas gets a single empty string, so the third wheel still has
                // one entry; picking it sets town to "".
                if (provinces.get(i).getCityList().get(c).getArea() == null
                        || provinces.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < provinces.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = provinces.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // This is posted after all lists are filled, so the main thread sees isLoaded become true
        // only once the data is complete.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts JSON array text into JsonBean entries with Gson, one entry per array element. On
     * any exception it logs the error, posts MSG_LOAD_FAILED and returns the entries built so far,
     * which is an empty list if the text was not an array.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Builds a three-level picker over the parsed lists. Its listener receives one index per wheel
     * and looks up each name in the matching list.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // For the indices (0, 1, 2), the label becomes province 0's name, then city 1 of
                // that province, then area 2 of that city, joined with no separator. The three
                // fields store the same names separately.
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                town = options3Items.get(options1).get(options2).get(options3);
                tvBaseinfoAddress.setText(tx);
                tvBaseinfoAddress.setTextColor(getResources().getColor(R.color.black));
            }
        })
                .setTitleText("城市选择")

                .setDividerColor(Color.BLACK)

                .setTextColorCenter(Color.BLACK)

                .setContentTextSize(20)

                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with a dialog naming it, so
     * the user sees one problem at a time.
     */
    private void submit() {
        if (TextUtils.isEmpty(grade) || TextUtils.equals(grade, "请选择")) {
            dialogShow("请选择学历！");
            return;
        }
        if (TextUtils.isEmpty(marriage) || TextUtils.equals(marriage, "请选择")) {
            dialogShow("请选择婚姻状况！");
            return;
        }
        String weixin = etBaseinfoWeixin.getText().toString().trim();
        if (TextUtils.isEmpty(weixin)) {
            dialogShow("请输入微信号！");
            return;
        }
        String qq = etBaseinfoQq.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            dialogShow("请输入QQ号！");
            return;
        }
        // The region counts as chosen only if a province is set and the label no longer shows the
        // placeholder.
        if (TextUtils.isEmpty(province) || TextUtils.equals(tvBaseinfoAddress.getText().toString(), "请选择")) {
            dialogShow("请选择您的居住地址！");
            return;
        }
        String address = etBaseinfoAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address) || TextUtils.equals(address, "请选择")) {
            dialogShow("请输入您的详细地址！");
            return;
        }

        // Ten fields are sent. name and sfz come from getdata rather than from any input on this
        // screen.
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("name", name);
        map.put("sfz", sfz);
        map.put("province", province);
        map.put("city", city);
        map.put("town", town);
        map.put("qq", qq);
        map.put("weixin", weixin);
        map.put("marriage", marriage);
        map.put("grade", grade);
        newGsonRequest gsonRequest = new newGsonRequest<>(this, "v1/base_info", Baseresponse.class, map, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                // On success the screen closes after queuing the dialog. On a refusal the form
                // stays open and shows the server's message.
                if (response.isSuccess()) {
                    dialogShow("提交成功");
                    finish();
                } else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(gsonRequest);
    }
}
