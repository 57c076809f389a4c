/*
 * Maps relationship ids to display names through a fixed list, looking them up in either
 * direction. Each lookup rebuilds the list with getList and scans it from the start, stopping at
 * the first match, so the earliest entry for an id or name wins.
 */
package com.renmeza.newrongzizulin.model;

import java.util.ArrayList;
import java.util.List;

public class guanxi_base {

    /**
     * Builds a new mutable list on every call, so callers may change it without affecting later
     * lookups; ids run from 1 to 10, plus 99.
     */
    public static List<guanxidata> getList() {
        List<guanxidata> list = new ArrayList<>();
        guanxidata data = new guanxidata();
        data.ids = 1;
        data.name = "父亲";
        list.add(data);
        data = new guanxidata();
        data.ids = 1;
        data.name = "父亲";
        list.add(data);
        data = new guanxidata();
        data.ids = 1;
        data.name = "父亲";
        list.add(data);
        data = new guanxidata();
        data.ids = 2;
        data.name = "母亲";
        list.add(data);
        data = new guanxidata();
        data.ids = 3;
        data.name = "兄弟";
        list.add(data);
        data = new guanxidata();
        data.ids = 4;
        data.name = "姐妹";
        list.add(data);
        data = new guanxidata();
        data.ids = 99;
        data.name = "配偶";
        list.add(data);
        data = new guanxidata();
        data.ids = 5;
        data.name = "朋友";
        list.add(data);
        data = new guanxidata();
        data.ids = 6;
        data.name = "同学";
        list.add(data);
        data = new guanxidata();
        data.ids = 7;
        data.name = "老师";
        list.add(data);
        data = new guanxidata();
        data.ids = 8;
        data.name = "同事";
        list.add(data);
        data = new guanxidata();
        data.ids = 9;
        data.name = "领导";
        list.add(data);
        data = new guanxidata();
        data.ids = 10;
        data.name = "其他";
        list.add(data);
        return list;
    }

    /**
     * Returns the name for an id, or an empty string when none matches; for example 99 gives "配偶"
     * and 0 gives "".
     */
    public static String getguaxi(int id) {
        List<guanxidata> list = guanxi_base.getList();
        String name = "";
        for (guanxidata gdata : list) {
            if (gdata.ids == id) {
                name = gdata.name;
                break;
            }
        }
        return name;
    }

    /**
     * Reverse of getguaxi, returning the id as text; "朋友" gives "5", and an unknown or null name
     * gives "" since equals with null is false.
     */
    public static String getGuanxiId(String name) {
        List<guanxidata> list = guanxi_base.getList();
        String gid = "";
        for (guanxidata gdata : list) {
            if (gdata.name.equals(name)) {
                gid = gdata.ids + "";
                break;
            }
        }
        return gid;
    }

    private static class guanxidata {
        public String name;
        public int ids;
    }
}
