/*
 * Product response nested as DataBean, then ProductBean. Every member is a getter, and all values
 * except min and max arrive as strings or string collections that callers must parse.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;
import java.util.Map;

/**
 * Lease product: price range, terms (days) and the rate per term.
 */
public class product_modle extends ResponseData<product_modle.DataBean> {
    public static class DataBean {
        private ProductBean product;

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            /**
             * min and max are ints; absent keys give 0 for both.
             */
            private int min;
            private int max;
            private String divide;
            /**
             * Both lists hold strings, so numeric use needs parsing, e.g.
             * Double.parseDouble("0.05").
             */
            private List<String> divideA;
            private List<String> rateA;
            /**
             * Keys and values are both strings; null when the key is absent.
             */
            private Map<String, String> sheet;
            private String znj_rate;

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }

            public String getDivide() {
                return divide;
            }

            public List<String> getDivideA() {
                return divideA;
            }

            public List<String> getRateA() {
                return rateA;
            }

            public Map<String, String> getSheet() {
                return sheet;
            }

            public String getZnj_rate() {
                return znj_rate;
            }
        }
    }
}
