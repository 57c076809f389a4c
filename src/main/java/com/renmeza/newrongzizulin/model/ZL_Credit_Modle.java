/*
 * List response of credit items, each with id, title, icon, url, status, type and auth_option.
 * Only id, title and status have setters, so those three are the fields a caller can change after
 * parsing.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Credit verification items; auth_option 0 = required, 1 = optional.
 */
public class ZL_Credit_Modle extends ResponseData<List<ZL_Credit_Modle.DataBean>> {
    public static class DataBean {
        private int id;
        private String title;
        private String icon;
        private String url;
        /**
         * False when the key is absent.
         */
        private boolean status;
        /**
         * An int with no meaning fixed by this class; absent gives 0.
         */
        private int type;
        /**
         * An absent key reads as 0, the same as a present value of 0.
         */
        private int auth_option;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public int getAuth_option() {
            return auth_option;
        }
    }
}
