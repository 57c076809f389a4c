/*
 * ResponseData with a list of messages, each holding a title, a message body and a long addtime;
 * an absent addtime reads as 0.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

public class message_modle extends ResponseData<List<message_modle.DataBean>> {
    public static class DataBean {
        private String title;
        private long addtime;
        private String message;

        public String getTitle() {
            return title;
        }

        public long getAddtime() {
            return addtime;
        }

        public String getMessage() {
            return message;
        }
    }
}
