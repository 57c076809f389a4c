/*
 * Carries a success flag, a message and image, title and subtitle items grouped as a list of
 * lists, so each inner list forms one group of entries.
 */
package com.renmeza.newrongzizulin.model;

import java.io.Serializable;
import java.util.List;

public class CreditConfig {

    /**
     * 是否获取成功
     */
    public boolean success;
    /**
     * 信息
     */
    public String msg;

    public List<List<DataBean>> data;

    public static class DataBean implements Serializable {
        public String image;
        public String title;
        public String subtitle;
        public int status;
        public String id;
    }
}
