package com.umeng.socialize.media;

import android.content.Context;

// Stand-in for Umeng share's image media (keeps the URL only).
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
