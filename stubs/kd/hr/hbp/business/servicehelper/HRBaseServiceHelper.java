// Stand-in of the host platform's data access to one entity: each entity's records are kept in
// memory for the life of the process. Reads load whole records, whatever fields are asked, and hand
// out copies, so a change reaches the store only through a save.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.DynamicObjectType;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Keeps records in a static map from entity name to ids, not in the platform database, so nothing
 * outlasts the process and query results come in the order each id was first saved; the entity's
 * fields come from a classpath resource rather than the platform's metadata.
 */
public class HRBaseServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * The fields come from the entity's definition, entity/{entityName}.fields.
     */
    public DynamicObject generateEmptyDynamicObject() {
        try (Scanner definition = new Scanner(getClass().getResourceAsStream("/entity/" + entityName + ".fields"), "UTF-8")) {
            return new DynamicObject(new DynamicObjectType(definition.nextLine().trim().split(",")));
        }
    }

    // A record without id gets a new one.
    public Object saveOne(DynamicObject dynamicObject) {
        if (dynamicObject.getLong("id") == 0L) {
            dynamicObject.set("id", ORM.create().genLongId(entityName));
        }
        records().put(dynamicObject.getLong("id"), copy(dynamicObject));
        return dynamicObject;
    }

    public Object updateOne(DynamicObject dynamicObject) {
        return saveOne(dynamicObject);
    }

    public Object save(DynamicObject[] dynamicObjects) {
        Arrays.stream(dynamicObjects).forEach(this::saveOne);
        return dynamicObjects;
    }

    public DynamicObject queryOne(String fields, QFilter filter) {
        return loadDynamicObject(filter);
    }

    public DynamicObject queryOne(Object id) {
        return copy(records().get(((Number) id).longValue()));
    }

    public DynamicObject queryOriginalOne(String fields, Object id) {
        return queryOne(id);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return records().values().stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)))
                .map(HRBaseServiceHelper::copy)
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
        return query(fields, filters);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return loadDynamicObject(new QFilter[]{filter});
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        DynamicObject[] found = query("id", filters);
        return found.length == 0 ? null : found[0];
    }

    private Map<Long, DynamicObject> records() {
        return STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    private static DynamicObject copy(DynamicObject source) {
        if (source == null) {
            return null;
        }
        DynamicObject target = new DynamicObject(source.getDynamicObjectType());
        for (IMetadata property : source.getDynamicObjectType().getProperties()) {
            Object value = source.get(property.getName());
            target.set(property.getName(), value instanceof DynamicObject ? copy((DynamicObject) value) : value);
        }
        return target;
    }
}
