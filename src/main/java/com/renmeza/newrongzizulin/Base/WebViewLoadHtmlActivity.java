package com.renmeza.newrongzizulin.Base;

/** Shows an API page: MyHelp.getBaseUrl + extra "name", or + extra "hetong" when "name" is absent. */
public class WebViewLoadHtmlActivity extends BaseWebActivity {

    @Override
    protected String pageUrl() {
        String name = getIntent().getStringExtra("name");
        return MyHelp.getBaseUrl(this) + (name != null ? name : getIntent().getStringExtra("hetong"));
    }
}
