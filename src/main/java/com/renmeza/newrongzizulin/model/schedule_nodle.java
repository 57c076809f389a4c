/*
 * ResponseData whose DataBeanX wraps a list of DataBean entries, each a bz text and a long
 * addtime.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Review progress entries; addtime in seconds.
 */
public class schedule_nodle extends ResponseData<schedule_nodle.DataBeanX> {
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String bz;
            /**
             * Multiply by 1000L for a millisecond Date; 0 when absent.
             */
            private long addtime;

            public String getBz() {
                return bz;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
