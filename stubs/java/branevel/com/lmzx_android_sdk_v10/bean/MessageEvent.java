package branevel.com.lmzx_android_sdk_v10.bean;

// Stand-in for the lmzx credit SDK's task progress event ("0" search done, "1" accepted, "2" logged in).
public class MessageEvent {
    private final String code;
    private final int function;
    private final String token;

    public MessageEvent(String code, int function, String token) {
        this.code = code;
        this.function = function;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public int getFunction() {
        return function;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "MessageEvent{code=" + code + ", function=" + function + ", token=" + token + "}";
    }
}
