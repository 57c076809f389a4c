package branevel.com.lmzx_android_sdk_v10;

// Stand-in for the lmzx credit SDK's page addresses (a name-only placeholder; never fetched).
public class BaseUrl {
    public static String n = "https://api.creditdata.example/static/h5/bankcode.html";
}
