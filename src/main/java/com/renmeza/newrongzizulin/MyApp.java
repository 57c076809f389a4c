package com.renmeza.newrongzizulin;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renmeza.newrongzizulin.Base.GlobalConfig;

public class MyApp extends Application {
    public static RequestQueue volleyQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfig.setContext(this);
        volleyQueue = Volley.newRequestQueue(this);
    }
}
