/*
 * Typed response for an order list. The rows sit one level down, inside DataBeanX's own data list.
 * Each DataBean holds id, title, price, status label and colour, addtime, productid, fee and
 * monpay.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

public class OrderModel extends ResponseData<OrderModel.DataBeanX> {
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String title;
            private String price;
            private String statusLabel;
            private String statusColor;
            /**
             * A long, like the timestamps in OrderDetModle; an absent key gives 0.
             */
            private long addtime;
            /**
             * An int, while id is a string.
             */
            private int productid;
            /**
             * A string here, whereas OrderDetModle's OrderBean holds fee as a double, so the two
             * cannot be copied across without conversion.
             */
            private String fee;
            private String monpay;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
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

            public int getProductid() {
                return productid;
            }

            public String getFee() {
                return fee;
            }

            public String getMonpay() {
                return monpay;
            }
        }
    }
}
