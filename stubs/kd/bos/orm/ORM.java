// Stand-in of the host platform's ORM: new unique ids for the life of the process.
package kd.bos.orm;

import java.util.concurrent.atomic.AtomicLong;

public class ORM {

    private static final AtomicLong LAST_ID = new AtomicLong(100000L);

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entityName) {
        return LAST_ID.incrementAndGet();
    }
}
