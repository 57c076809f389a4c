package branevel.com.lmzx_android_sdk_v10.util.callback;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the lmzx credit SDK's ObservableManager: doLogic hands a value to the SDK step waiting on that key.
public class ObservableManager {
    public interface Observer {
        void onLogic(Object params);
    }

    private static final ObservableManager INSTANCE = new ObservableManager();
    private final Map<String, Observer> waiting = new HashMap<>();

    public static ObservableManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Observer observer) {
        waiting.put(key, observer);
    }

    public void doLogic(String key, Object params) {
        Observer observer;
        synchronized (this) {
            observer = waiting.remove(key);
        }
        if (observer != null) {
            observer.onLogic(params);
        }
    }
}
