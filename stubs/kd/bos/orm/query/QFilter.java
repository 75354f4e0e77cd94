// Stand-in of the host platform's query filter: a property compared with a value, and the filters
// joined to it by and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /**
     * Values are compared as text, as a database compares 1 with 1L; null matches nothing. "in"
     * takes a collection of values.
     */
    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        Collection<?> expected = QCP.in.equals(compare) ? (Collection<?>) value : Collections.singleton(value);
        return actual != null
                && expected.stream().anyMatch(one -> one != null && one.toString().equals(actual.toString()))
                && ands.stream().allMatch(filter -> filter.test(record));
    }
}
