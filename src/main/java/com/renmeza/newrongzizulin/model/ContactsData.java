/*
 * Holds the user's own mobile number together with a list of contacts, each a mobile number and
 * name pair, filled in through the constructors.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

public class ContactsData {

    // 本人手机号
    public String mobile;

    public List<Persons> persons;

    public ContactsData(String mobile, List<Persons> persons) {
        this.mobile = mobile;
        this.persons = persons;
    }


    public static class Persons {
        //手机号
        public String mobile;
        //姓名
        public String name;

        public Persons(String mobile, String name) {
            this.mobile = mobile;
            this.name = name;
        }
    }
}
