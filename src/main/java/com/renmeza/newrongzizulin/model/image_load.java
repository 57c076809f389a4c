/*
 * ResponseData wrapping a DataBean with a single url string, read through getUrl.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

public class image_load extends ResponseData<image_load.DataBean> {
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
