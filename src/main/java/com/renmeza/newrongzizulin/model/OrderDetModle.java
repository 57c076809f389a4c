/*
 * Typed response for one order. DataBean groups a header value, label/value form rows, a wxinfo
 * section with one fee string, the OrderBean and a repayment time. The fields are private and have
 * no setters, so only field-level deserialization through reflection can fill them. Absent keys
 * leave strings null and numbers zero.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

/**
 * Order detail. order.price is a whole-number string; times are in seconds.
 */
public class OrderDetModle extends ResponseData<OrderDetModle.DataBean> {
    public static class DataBean {
        private String header_value;
        /**
         * Each entry pairs a label string with a value string; the list may be null when the key
         * is absent.
         */
        private List<FormBean> form;
        private WxinfoBean wxinfo;
        private OrderBean order;
        /**
         * A string, unlike the long timestamps inside OrderBean.
         */
        private String repayment_time;

        public String getHeader_value() {
            return header_value;
        }

        public List<FormBean> getForm() {
            return form;
        }

        public WxinfoBean getWxinfo() {
            return wxinfo;
        }

        public OrderBean getOrder() {
            return order;
        }

        public String getRepayment_time() {
            return repayment_time;
        }

        public static class FormBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }

        public static class WxinfoBean {
            private String wyfee;

            public String getWyfee() {
                return wyfee;
            }
        }

        public static class OrderBean {
            private String id;
            /**
             * An absent key reads as 0, which cannot be told apart from an explicit 0.
             */
            private int status;
            private String htconfirm;
            private String title;
            private String statusLabel;
            private String statusColor;
            /**
             * To build a java.util.Date, multiply by 1000L first, e.g. 1500000000 becomes
             * 1500000000000 milliseconds; without the L an int-typed product could overflow.
             */
            private long addtime;
            private long paytime;
            private long lastdate;
            private String divide;
            /**
             * days and divide are both strings and need parsing before any arithmetic.
             */
            private String days;
            private String pay_type;
            /**
             * Integer.parseInt or Long.parseLong suit this; a value with a decimal point would
             * make them throw NumberFormatException.
             */
            private String price;
            private String monpay;
            /**
             * The only double in this bean; unlike monpay and line_fee, an absent key gives 0.0
             * rather than null.
             */
            private double fee;
            private String line_fee;
            /**
             * An int beside the string line_fee; a missing key gives 0.
             */
            private int line_status;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getHtconfirm() {
                return htconfirm;
            }

            public String getTitle() {
                return title;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getStatusColor() {
                return statusColor;
            }

            public long getAddtime() {
                return addtime;
            }

            public long getPaytime() {
                return paytime;
            }

            public long getLastdate() {
                return lastdate;
            }

            public String getDivide() {
                return divide;
            }

            public String getDays() {
                return days;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getPrice() {
                return price;
            }

            public String getMonpay() {
                return monpay;
            }

            public double getFee() {
                return fee;
            }

            public String getLine_fee() {
                return line_fee;
            }

            public int getLine_status() {
                return line_status;
            }
        }
    }
}
