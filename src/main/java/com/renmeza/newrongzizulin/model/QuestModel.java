/*
 * Categories nested one level. DataBeanX wraps the list, and each DataBean has an int id plus
 * title and icon strings.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Help categories.
 */
public class QuestModel extends ResponseData<QuestModel.DataBeanX> {
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * An absent id reads as 0, so 0 cannot mark a real category without ambiguity.
             */
            private int id;
            private String title;
            private String icon;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
