package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory state of the stand-in backend; tests read it and seed it through these public members. */
public class Store {
    public static class BaseInfo {
        public String name = "", sfz = "", bank = "", bank_name = "", grade = "", marriage = "", qq = "", weixin = "", family = "";
        public List<String> family_prefix = new ArrayList<>();
    }

    public static class Msg {
        public String title, message;
        public long addtime;
        transient int seq;
    }

    public static class Progress {
        public String bz;
        public long addtime;
    }

    public static class User {
        public int id, amount;
        public String mobile, password, name = "", avatar, coupon = "新人租金券1张", zmxy, zmxyImg;
        public boolean is_pass, is_check;
        public BaseInfo baseInfo = new BaseInfo();
        public Map<String, String> idImg;
        public final Set<Integer> done = new LinkedHashSet<>();
        public final List<Map<String, String>> contacts = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final List<Progress> progress = new ArrayList<>();
        public final List<Msg> messages = new ArrayList<>();
    }

    public static class Order {
        public int id, productid = 5, price, divide = 1, days, status, line_status, owner;
        public double fee, monpay;
        public long addtime, paytime, lastdate;
        public String title, htconfirm = "", pay_type = "银行卡", facility_name, facility_status;
    }

    public static class Upload {
        public int owner;
        public String url, type;
        public byte[] bytes;
    }

    public static class Task {
        public String id, type;
        public User user;
        public boolean notified, done;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, User> sdTokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    public final Set<String> nonces = new LinkedHashSet<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final List<Msg> system = new ArrayList<>();
    private int seq;
    private final SecureRandom random = new SecureRandom();

    Store() {
        addMessage(null, "欢迎使用", "租机、还款、认证进度都可在应用内查看。");
        addMessage(null, "服务时间调整", "客服工作时间为每日9:00-18:00。");
    }

    public static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public synchronized User addUser(String mobile, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.password = password;
        users.put(mobile, u);
        addMessage(u, "注册成功", "欢迎注册，完成信用认证后即可租赁设备。");
        return u;
    }

    public synchronized String newToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u);
        return t;
    }

    /** Adds a message for the user, or a system message when u is null. */
    public synchronized Msg addMessage(User u, String title, String text) {
        Msg m = new Msg();
        m.title = title;
        m.message = text;
        m.addtime = now();
        m.seq = ++seq;
        (u == null ? system : u.messages).add(m);
        return m;
    }

    public synchronized Progress addProgress(User u, String bz) {
        Progress p = new Progress();
        p.bz = bz;
        p.addtime = now();
        u.progress.add(p);
        return p;
    }

    public synchronized Order addOrder(User u, int productid, int price, int days, int status) {
        Order o = new Order();
        o.id = 1001 + orders.size();
        o.owner = u.id;
        o.productid = productid;
        o.title = productid == 5 ? "手机租赁" : "设备分期";
        o.price = price;
        o.days = days;
        o.status = status;
        o.addtime = o.paytime = now();
        o.lastdate = o.addtime + days * 86400L;
        int termIndex = java.util.Arrays.asList(StubServer.TERMS).indexOf(String.valueOf(days));
        o.fee = o.monpay = termIndex < 0 ? 0 : Math.round(Double.parseDouble(StubServer.RATES[termIndex]) * price);
        orders.add(o);
        return o;
    }

    public synchronized User byId(int id) {
        for (User u : users.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }
}
