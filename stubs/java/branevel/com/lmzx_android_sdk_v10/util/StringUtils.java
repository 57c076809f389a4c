package branevel.com.lmzx_android_sdk_v10.util;

// Stand-in for the lmzx credit SDK's StringUtils.
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
