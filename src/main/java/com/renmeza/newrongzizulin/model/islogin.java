package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

/**
 * Reply of v1/line_fee: the offline repayment page.
 */
public class islogin extends ResponseData<islogin.DataBean> {
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
