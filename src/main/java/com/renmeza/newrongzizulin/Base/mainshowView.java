package com.renmeza.newrongzizulin.Base;

/**
 * View config from MyHelp.tabUrl: the tenant API base (ends in "api/") and the app name.
 */
public class mainshowView extends ResponseData<mainshowView.DataBean> {
    public static class DataBean {
        private String url;
        private String appname;

        public String getUrl() {
            return url;
        }

        public String getAppname() {
            return appname;
        }
    }
}
