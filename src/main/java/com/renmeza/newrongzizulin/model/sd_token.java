/*
 * Response carrying an access token, sd_url, name, sfz, mobile and v2_limu_notify, all as strings
 * with getters only.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

/**
 * Token and base URL (no trailing "/") of the data-collection service.
 */
public class sd_token extends ResponseData<sd_token.DataBean> {
    public static class DataBean {
        private String access_token;
        /**
         * With no trailing slash, paths join with a leading one, e.g. base ".../api" plus "/x"
         * gives ".../api/x"; adding a slash to both sides would give "//".
         */
        private String sd_url;
        private String name;
        private String sfz;
        private String mobile;
        private String v2_limu_notify;

        public String getAccess_token() {
            return access_token;
        }

        public String getSd_url() {
            return sd_url;
        }

        public String getName() {
            return name;
        }

        public String getSfz() {
            return sfz;
        }

        public String getMobile() {
            return mobile;
        }

        public String getV2_limu_notify() {
            return v2_limu_notify;
        }
    }
}
