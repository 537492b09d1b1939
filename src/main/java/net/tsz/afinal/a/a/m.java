package net.tsz.afinal.a.a;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map bounded by the total weight of its entries. Past the bound, the least recently used entries
 * are dropped. Each entry weighs 1 unless a subclass (such as b) says otherwise.
 */
public class m {

    /**
     * In access order, so the first entry is the least recently used.
     */
    private final LinkedHashMap a = new LinkedHashMap(16, 0.75f, true);
    private final int b;
    private int c;

    public m(int maxSize) {
        this.b = maxSize;
    }

    /**
     * Returns the value, or null, and marks the entry as recently used.
     */
    public synchronized Object a(Object key) {
        return a.get(key);
    }

    public synchronized void b(Object key, Object value) {
        Object previous = a.put(key, value);
        c += a(key, value);
        if (previous != null) {
            c -= a(key, previous);
        }
        Iterator it = a.entrySet().iterator();
        while (c > b && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            c -= a(entry.getKey(), entry.getValue());
            it.remove();
        }
    }

    protected int a(Object key, Object value) {
        return 1;
    }
}
