/*
 * Typed response of stored identity data. IdImgBean holds three ImgBean image URLs, BaseInfoBean
 * holds text fields plus family_prefix, and a coupon string sits beside them. Every member is a
 * getter, and absent keys stay null.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

import java.util.List;

public class vip_user_info extends ResponseData<vip_user_info.DataBean> {
    public static class DataBean {
        private IdImgBean idImg;
        private BaseInfoBean baseInfo;
        /**
         * A plain string here, unrelated in type to the coupon response class.
         */
        private String coupon;

        public IdImgBean getIdImg() {
            return idImg;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public String getCoupon() {
            return coupon;
        }

        public static class IdImgBean {
            /**
             * Each image is an ImgBean, so a missing image can show as a null bean rather than a
             * null URL; check both levels before use.
             */
            private ImgBean sfz_front;
            private ImgBean sfz_back;
            private ImgBean face;

            public ImgBean getSfz_front() {
                return sfz_front;
            }

            public ImgBean getSfz_back() {
                return sfz_back;
            }

            public ImgBean getFace() {
                return face;
            }
        }

        /**
         * Shared by all three image fields of IdImgBean.
         */
        public static class ImgBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class BaseInfoBean {
            private String name;
            private String sfz;
            /**
             * bank and bank_name are separate strings; reading one does not give the other.
             */
            private String bank;
            private String bank_name;
            private String grade;
            private String marriage;
            private String qq;
            private String weixin;
            private String family;
            /**
             * The only list in BaseInfoBean; every other field is a single string.
             */
            private List<String> family_prefix;

            public String getName() {
                return name;
            }

            public String getSfz() {
                return sfz;
            }

            public String getBank() {
                return bank;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getGrade() {
                return grade;
            }

            public String getMarriage() {
                return marriage;
            }

            public String getQq() {
                return qq;
            }

            public String getWeixin() {
                return weixin;
            }

            public String getFamily() {
                return family;
            }

            public List<String> getFamily_prefix() {
                return family_prefix;
            }
        }
    }
}
