/*
 * ResponseData with a list of DataBean items, each holding one image URL string.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

public class banners extends ResponseData<List<banners.DataBean>> {
    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
