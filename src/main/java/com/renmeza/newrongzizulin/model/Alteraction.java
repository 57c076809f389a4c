/*
 * Holds a title, a message and a list of ActionBean entries that each carry only their own title;
 * all members are getters.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Dialog payload sent by web pages through the JS bridge.
 */
public class Alteraction {
    private String title;
    private String message;
    /**
     * Stays null unless the payload sets it.
     */
    private List<ActionBean> action;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    public static class ActionBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
