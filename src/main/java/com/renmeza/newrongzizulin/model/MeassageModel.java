/*
 * ResponseData whose data is a list of DataBean, each exposing only a content string.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Notices of v1/notice_zl.
 */
public class MeassageModel extends ResponseData<List<MeassageModel.DataBean>> {
    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
