/*
 * App configuration response. DataBean holds an int code_timer, a list of bank names, a yys string
 * and an AppBean with email, tel and work_time strings.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * App config stored by GlobalConfig.set_config. app.email holds comma-separated QQ numbers.
 */
public class appconfig extends ResponseData<appconfig.DataBean> {
    public static class DataBean {
        /**
         * An int; an absent key gives 0.
         */
        private int code_timer;
        /**
         * Each entry exposes only bank_name.
         */
        private List<BankListBean> bank_list;
        private String yys;
        private AppBean app;

        public int getCode_timer() {
            return code_timer;
        }

        public List<BankListBean> getBank_list() {
            return bank_list;
        }

        public String getYys() {
            return yys;
        }

        public AppBean getApp() {
            return app;
        }

        public static class BankListBean {
            private String bank_name;

            public String getBank_name() {
                return bank_name;
            }
        }

        public static class AppBean {
            /**
             * Use split(",") to get the numbers, e.g. "111,222" gives two entries; String.split
             * also drops trailing empty entries, so "111," gives one.
             */
            private String email;
            private String tel;
            private String work_time;

            public String getEmail() {
                return email;
            }

            public String getTel() {
                return tel;
            }

            public String getWork_time() {
                return work_time;
            }
        }
    }
}
