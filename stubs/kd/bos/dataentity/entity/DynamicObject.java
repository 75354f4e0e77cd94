// Stand-in of the host platform's data object: the values of one record by property name.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public boolean containsProperty(String name) {
        return type.getProperties().stream().anyMatch(property -> property.getName().equals(name));
    }

    /**
     * A dotted name reads through a reference: "person.name" is the name of the object held in
     * person, and "employee.id" is the bare id where employee holds one.
     */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name);
        }
        Object reference = values.get(name.substring(0, dot));
        String rest = name.substring(dot + 1);
        if (reference instanceof DynamicObject) {
            return ((DynamicObject) reference).get(rest);
        }
        return "id".equals(rest) ? reference : null;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }
}
