/*
 * ResponseData whose single DataBean carries one coupon_url string, null when absent.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

public class coupon extends ResponseData<coupon.DataBean> {
    public static class DataBean {
        private String coupon_url;

        public String getCoupon_url() {
            return coupon_url;
        }
    }
}
