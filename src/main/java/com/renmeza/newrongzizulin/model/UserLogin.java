/*
 * Login response. DataBean carries the access token beside a UserBean with id, amount, mobile,
 * name, the is_pass and is_check flags and avatar. Every member is a getter.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

public class UserLogin extends ResponseData<UserLogin.DataBean> {
    public static class DataBean {
        /**
         * Kept outside UserBean, so it has to be read separately from the user fields.
         */
        private String access_token;
        private UserBean user;

        public String getAccess_token() {
            return access_token;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private String amount;
            private String mobile;
            private String name;
            /**
             * Both flags read false when their keys are absent.
             */
            private boolean is_pass;
            private boolean is_check;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getAmount() {
                return amount;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            /**
             * Named isIs_pass, unlike User.is_pass().
             */
            public boolean isIs_pass() {
                return is_pass;
            }

            public boolean isIs_check() {
                return is_check;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
