// stub: env.ext 工具库的替代实现
package env.ext;

import java.util.TreeMap;

public class KV<K, V> extends TreeMap<K, V> {

    public static KV<String, String> createSKV(String key, String value) {
        KV<String, String> kv = new KV<>();
        kv.put(key, value);
        return kv;
    }
}
