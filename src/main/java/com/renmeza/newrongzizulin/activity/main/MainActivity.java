package com.renmeza.newrongzizulin.activity.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.rollviewpager.RollPagerView;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.mainshowView;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.adapter.RollViewPagerAdapter;
import com.renmeza.newrongzizulin.fragment.AllFragment;
import com.renmeza.newrongzizulin.fragment.MeFragment;
import com.renmeza.newrongzizulin.fragment.PaymentedFagment;
import com.renmeza.newrongzizulin.fragment.PaymentingFragment;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.model.banners;
import com.renmeza.newrongzizulin.utils.PublicNoticeView;

/**
 * The launcher: fetches the config from MyHelp.tabUrl, then shows the banner, the notices, the
 * lease and message entries, and the order lists with 我的 in tabs.
 */
public class MainActivity extends AppCompatActivity implements AllFragment.OrderOnButtonClick,
        PaymentingFragment.Order2OnButtonClick, PaymentedFagment.Order1OnButtonClick {

    private static final String[] TITLES = {"全部", "还款中", "已还款", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_retry).setOnClickListener(v -> loadConfig());
        loadConfig();
    }

    private void loadConfig() {
        findViewById(R.id.main_error).setVisibility(View.GONE);
        MyApp.volleyQueue.add(new StringRequest(Request.Method.GET, MyHelp.tabUrl, this::onConfig,
                error -> findViewById(R.id.main_error).setVisibility(View.VISIBLE)));
    }

    private void onConfig(String json) {
        try {
            JsonObject reply = new JsonParser().parse(json).getAsJsonObject();
            if (reply.get("success").getAsBoolean()) {
                GlobalConfig.set_view_config(new Gson().fromJson(json, mainshowView.class));
                GlobalConfig.set_config(new Gson().fromJson(json, appconfig.class));
                showHome();
                return;
            }
        } catch (RuntimeException e) {
            // not the config: fall through to the error
        }
        findViewById(R.id.main_error).setVisibility(View.VISIBLE);
    }

    private void showHome() {
        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        RollPagerView banner = findViewById(R.id.banner);
        RollViewPagerAdapter bannerAdapter = new RollViewPagerAdapter(banner);
        banner.setAdapter(bannerAdapter);
        MyApp.volleyQueue.add(new newGsonRequest<>(this, "v1/banner", banners.class, null,
                (banners response) -> {
                    if (response.isSuccess()) {
                        bannerAdapter.setData(response.getData());
                    }
                }, error -> {
        }));
        ((ViewGroup) findViewById(R.id.main_notice)).addView(new PublicNoticeView(this));
        findViewById(R.id.main_lease).setOnClickListener(v -> onClick(true));
        findViewById(R.id.main_message).setOnClickListener(v -> startActivity(RouteBase.getInten(this, "消息中心原生")));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AllFragment();
                    case 1:
                        return new PaymentingFragment();
                    case 2:
                        return new PaymentedFagment();
                    default:
                        return new MeFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(boolean istrue) {
        startActivity(RouteBase.getInten(this, "新设备情况"));
    }

    @Override
    public void on2Click(boolean isClick) {
        onClick(true);
    }

    @Override
    public void on1Click(boolean isClick) {
        onClick(true);
    }
}
