// Stand-in for Acp's AcpOptions: the permissions to ask for and the texts of the rationale/denied dialogs.
package com.mylhyl.acp;

/**
 * Unset texts stay null, unlike Acp's Builder, which supplies defaults; a null rationale message
 * makes AcpActivity skip the rationale dialog.
 */
public class AcpOptions {
    String[] permissions = new String[0];
    String deniedMessage;
    String deniedSettingBtn;
    String deniedCloseBtn;
    String rationalMessage;
    String rationalBtn;

    public static class Builder {
        private final AcpOptions options = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            options.deniedMessage = message;
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            options.deniedSettingBtn = text;
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            options.deniedCloseBtn = text;
            return this;
        }

        public Builder setRationalMessage(String message) {
            options.rationalMessage = message;
            return this;
        }

        public Builder setRationalBtn(String text) {
            options.rationalBtn = text;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
