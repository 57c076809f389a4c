/*
 * Groups three plain holders: an int image value with a name and list flag, a name and content
 * text pair, and a flagged pair of texts.
 */
package com.renmeza.newrongzizulin.model;

public class ViewShowModle {

    public static class img_text {
        public boolean isList;
        public int img;
        public String name;
    }

    public static class left_right_text {
        public String name;
        public String context;
    }

    public static class dizhi_text {
        public boolean isel;
        public String text1;
        public String text2;
    }
}
