/*
 * ResponseData whose payload is a list of questions. Each has icon, title and content strings, and
 * absent keys stay null.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Help questions of one category.
 */
public class QuestListModel extends ResponseData<List<QuestListModel.DataBean>> {
    public static class DataBean {
        private String icon;
        private String title;
        private String content;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
