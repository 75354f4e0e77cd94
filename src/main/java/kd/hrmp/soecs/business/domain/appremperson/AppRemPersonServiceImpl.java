/*
 * Creates or updates soecs_appremperson records along two paths. saveOrUpdate matches free-form
 * input on name plus telephone, and a new record gets type "1" and audit fields.
 * saveOrUpdateByEmployee and its batch form match on the linked employee, refresh name and number
 * from that employee's person, and give new records type "0". The save paths return the ids they
 * wrote, with 0 or an empty list when nothing is saved. queryWithIsExistInnerPerson pairs a remote
 * personnel-service check with the local name-and-telephone lookup.
 */
package kd.hrmp.soecs.business.domain.appremperson;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRMapUtils;

import org.apache.commons.lang3.tuple.Pair;

public class AppRemPersonServiceImpl implements AppRemPersonService{

    /**
     * Bound to soecs_appremperson; every read and write of those records goes through this one
     * helper.
     */
    private static final HRBaseServiceHelper REPOSITORY = HRBaseServiceHelper.create("soecs_appremperson");
    private static final Log LOG = LogFactory.getLog(AppRemPersonServiceImpl.class);

    @Override
    public Long saveOrUpdate(DynamicObject dynamicObject) {
        // Both properties are required because they form the lookup key, so input without them
        // returns 0 and nothing is written.
        if (Objects.isNull(dynamicObject)
                || !dynamicObject.containsProperty("telephone")
                || !dynamicObject.containsProperty("name")) {
            return 0L;
        }
        final String phone = dynamicObject.getString("telephone");
        final String name = dynamicObject.getString("name");
        // A match on name and telephone decides the branch: no match inserts the given object, and
        // a match updates the stored one.
        final DynamicObject appRemPerson = queryOne(name, phone);
        LOG.info("AppRemPersonService.saveOrUpdate isAlreadyHave:{}", Objects.nonNull(appRemPerson));
        Date now = new Date();
        long currUserId = RequestContext.get().getCurrUserId();
        final long returnId;
        if (Objects.isNull(appRemPerson)) {
            dynamicObject.set("type", "1");
            dynamicObject.set("enable", "1");
            dynamicObject.set("status", "C");
            if (dynamicObject.get("age") == null) {
                dynamicObject.set("age", 0);
            }
            dynamicObject.set("creator", currUserId);
            dynamicObject.set("createtime", now);
            dynamicObject.set("modifier", currUserId);
            dynamicObject.set("modifytime", now);
            DynamicObject obj = (DynamicObject) REPOSITORY.saveOne(dynamicObject);
            returnId = Objects.isNull(obj) ? 0L : obj.getLong("id");
        } else {
            // These fields are never taken from the input, so the matched row keeps its id, its
            // creation audit data and its type, enable and status values; skipping id keeps the
            // matched row's id on the object passed to updateOne.
            Set<String> ignoreSet = Stream.of("creator", "creator_id", "createtime", "type", "enable", "status", "id").collect(Collectors.toSet());
            // Every other property of the input's type is copied as is, nulls included, so an
            // empty value in the input clears the stored one; modifier is copied too but is
            // overwritten below.
            for (String dyProperty : dynamicObject.getDynamicObjectType().getProperties().stream().map(IMetadata::getName).collect(Collectors.toSet())) {
                if (ignoreSet.contains(dyProperty)) {
                    continue;
                }
                appRemPerson.set(dyProperty, dynamicObject.get(dyProperty));
            }
            if (appRemPerson.get("age") == null) {
                appRemPerson.set("age", 0);
            }
            appRemPerson.set("modifier", currUserId);
            appRemPerson.set("modifytime", now);
            DynamicObject obj = (DynamicObject) REPOSITORY.updateOne(appRemPerson);
            returnId = Objects.isNull(obj) ? 0L : obj.getLong("id");
        }
        LOG.info("AppRemPersonService.saveOrUpdate returnId:{}", returnId);
        return returnId;
    }


    @Override
    public Long saveOrUpdateByEmployee(DynamicObject employee) {
        if (Objects.isNull(employee)) {
            return 0L;
        }
        LOG.info("AppRemPersonService.saveOrUpdateByEmployee param:{}", employee.getLong("id"));
        HRBaseServiceHelper employeeHelper = HRBaseServiceHelper.create("hrpi_employee");
        //查询在职信息
        DynamicObject employeeDO = employeeHelper.queryOriginalOne("id,person.id,person.name,person.number", employee.get("id"));
        if (Objects.isNull(employeeDO)) {
            LOG.warn("AppRemPersonService.saveOrUpdateByEmployee employee not exist, param:{}", employee.getLong("id"));
            return 0L;
        }
        final long employeeId = employeeDO.getLong("id");
        //根据在职信息，判断是否已存在默认的考察对象
        DynamicObject dynamicObject = REPOSITORY.queryOne("id,name", new QFilter("employee", QCP.equals, employeeId));
        // An existing record only has its name and number refreshed from the person; its other
        // fields, including type, stay as they are.
        if (Objects.nonNull(dynamicObject)) {
            //已存在
            LOG.info("AppRemPersonService.saveOrUpdateByEmployee already have appremperson, employeeId:{},oldName:{},newName:{}", employee.getLong("id"), dynamicObject.getString("name"), employeeDO.getString("person.name"));
            dynamicObject.set("name",employeeDO.getString("person.name"));
            dynamicObject.set("number",employeeDO.getString("person.number"));
            REPOSITORY.saveOne(dynamicObject);
            return dynamicObject.getLong("id");
        }
        //不存在，新增
        DynamicObject appRemPersonDO = REPOSITORY.generateEmptyDynamicObject();
        // The id is generated before saving so it can be returned directly rather than read from
        // the save result.
        long appRemPersonId = ORM.create().genLongId(REPOSITORY.getEntityName());
        appRemPersonDO.set("id", appRemPersonId);
        appRemPersonDO.set("employee", employeeId);
        appRemPersonDO.set("name", employeeDO.getString("person.name"));
        appRemPersonDO.set("number", employeeDO.getString("person.number"));
        // Employee-linked records get type "0", while saveOrUpdate gives new records type "1"; the
        // person link is set only on this path.
        appRemPersonDO.set("type", "0");
        appRemPersonDO.set("person", employeeDO.get("person.id"));
        appRemPersonDO.set("enable", "1");
        appRemPersonDO.set("status", "C");
        appRemPersonDO.set("age", 0);
        REPOSITORY.saveOne(appRemPersonDO);
        LOG.info("AppRemPersonService.saveOrUpdateByEmployee not have appremperson, employeeId:{}, apprempersonId:{}", employee.getLong("id"),appRemPersonId);
        return appRemPersonId;
    }

    @Override
    public List<Long> saveOrUpdateByEmployees(List<Long> employeeIds) {
        // Empty or null input returns a new empty list, not null.
        if (CollectionUtils.isEmpty(employeeIds)) {
            return new ArrayList<>(0);
        }
        LOG.info("AppRemPersonService.saveOrUpdateByEmployees param:{}", employeeIds);
        HRBaseServiceHelper employeeHelper = HRBaseServiceHelper.create("hrpi_employee");
        //查询在职信息
        DynamicObject[] employeeDOs = employeeHelper.queryOriginalArray("id,person.id,person.name,person.number", new QFilter[]{new QFilter("id", QCP.in, employeeIds)});
        if (HRArrayUtils.isEmpty(employeeDOs)) {
            LOG.warn("AppRemPersonService.saveOrUpdateByEmployee employee not exist");
            return new ArrayList<>(0);
        }
        List<Long> idCollect = Arrays.stream(employeeDOs).map(employeeDO -> employeeDO.getLong("id")).collect(Collectors.toList());
        //根据在职信息，判断是否已存在默认的考察对象
        DynamicObject[] dynamicObjects = REPOSITORY.query("id,name,employee", new QFilter[]{new QFilter("employee", QCP.in, idCollect)});
        // Keyed by employee id; if two records share an employee, the first one queried wins and
        // the other is not saved in this call.
        Map<Long, DynamicObject> existDynMap = Arrays.stream(dynamicObjects).collect(Collectors.toMap(appremPersonDO -> appremPersonDO.getLong("employee.id"), appremPersonDO -> appremPersonDO, (existValue, newValue) -> existValue));
        List<DynamicObject> saveDyn = new ArrayList<>(10);
        // Each found employee yields exactly one object to save, either the refreshed existing
        // record or a new one built as in saveOrUpdateByEmployee; with A already linked and B not,
        // A is updated and B created.
        Arrays.stream(employeeDOs).forEach(employeeDO -> {
            final long employeeId = employeeDO.getLong("id");
            if (!HRMapUtils.isEmpty(existDynMap) && existDynMap.containsKey(employeeId)) {
                DynamicObject existDyn = existDynMap.get(employeeId);
                existDyn.set("name",employeeDO.getString("person.name"));
                existDyn.set("number",employeeDO.getString("person.number"));
                saveDyn.add(existDyn);
            } else {
                DynamicObject appRemPersonDO = REPOSITORY.generateEmptyDynamicObject();
                long appRemPersonId = ORM.create().genLongId(REPOSITORY.getEntityName());
                appRemPersonDO.set("id", appRemPersonId);
                appRemPersonDO.set("employee", employeeId);
                appRemPersonDO.set("name", employeeDO.getString("person.name"));
                appRemPersonDO.set("number", employeeDO.getString("person.number"));
                appRemPersonDO.set("type", "0");
                appRemPersonDO.set("person", employeeDO.get("person.id"));
                appRemPersonDO.set("enable", "1");
                appRemPersonDO.set("status", "C");
                appRemPersonDO.set("age", 0);
                saveDyn.add(appRemPersonDO);
            }
        });
        if (CollectionUtils.isEmpty(saveDyn)) {
            return new ArrayList<>(0);
        }
        // All records, new and updated, go out in one save call, and the returned ids are read
        // from the saved array, not from saveDyn.
        DynamicObject[] savedDyn = (DynamicObject[]) REPOSITORY.save(saveDyn.toArray(new DynamicObject[0]));
        if (HRArrayUtils.isEmpty(savedDyn)) {
            return new ArrayList<>(0);
        }
        return Arrays.stream(savedDyn).map(dyn -> dyn.getLong("id")).collect(Collectors.toList());
    }

    @Override
    public DynamicObject queryOne(String name, String telephone) {
        // Both filters must match exactly, so the same name with another telephone counts as a
        // different person.
        QFilter nameQF = new QFilter("name", "=", name);
        QFilter phoneQF = new QFilter("telephone", "=", telephone);
        return REPOSITORY.loadDynamicObject(new QFilter[]{nameQF, phoneQF});
    }

    @Override
    public DynamicObject queryOne(Object id) {
        return REPOSITORY.queryOne(id);
    }

    @Override
    public Pair<Boolean, DynamicObject> queryWithIsExistInnerPerson(String name, String phone) {
        // The two lookups are independent: the flag comes from the remote personnel service and
        // the object from the local entity, so true can pair with a null object and false with a
        // found one.
        return Pair.of(isExistEmployee(name, phone), queryOne(name, phone));
    }


    /**
     * 查询是否是内部人员
     *
     * @param name 姓名
     * @param phone 手机号
     * @return flag 是否为内部员工
     */
    private boolean isExistEmployee(String name, String phone){
        ImmutableMap map = ImmutableMap.of("name", name, "phone", phone, "fuzzyFlag", false);
        boolean flag = false;
        Map data = (Map) HRMServiceHelper.invokeHRMPService("hrpi", "IHRPIPersonService", "getPersonInfoFuzzy", new Object[]{map});
        if (!data.isEmpty() && (Boolean)data.get("success")) {
            List<Map<String, Object>> list = (List)data.get("data");
            // The filter returns the first row map that contains the hrpi_empentrel key, not that
            // key's value, so the flag becomes true as soon as any row has the key; with no such
            // row the empty fallback map leaves it false.
            Map<String, Object> hrpiEmpentrel = list.stream().filter(rs -> rs.containsKey("hrpi_empentrel"))
                    .findFirst().orElseGet(() -> Maps.newHashMapWithExpectedSize(8));
            if (!hrpiEmpentrel.isEmpty()) {
                flag = true;
            }
        }
        LOG.info("AppRemPersonService.isExistEmployee result:{}", flag);
        return flag;
    }
}
