package branevel.com.lmzx_android_sdk_v10.bean;

// Stand-in for the lmzx credit SDK's sign request.
public class SignEvent {
    private final String signStr;

    public SignEvent(String signStr) {
        this.signStr = signStr;
    }

    public String getSignStr() {
        return signStr;
    }
}
