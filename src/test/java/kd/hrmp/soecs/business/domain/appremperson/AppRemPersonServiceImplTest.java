/*
 * Checks the appointment/removal person service on records kept in the stubs' static store, which
 * lives for the whole test run. Because of that, each test uses its own names, telephones and
 * employee ids (201 to 205), so that records from one test can't match the lookups of another. The
 * helpers build unsaved person records, save an employee together with its person, and read saved
 * fields back as one string.
 */
package kd.hrmp.soecs.business.domain.appremperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

public class AppRemPersonServiceImplTest {

    private final AppRemPersonService service = new AppRemPersonServiceImpl();

    @Test
    public void saveOrUpdateCreatesWithDefaultsAndUpdateKeepsThem() {
        Long id = service.saveOrUpdate(appRemPerson("Zhao Yi", "13700000001"));
        // A new record is expected to get type 1, enable 1, status C, age 0 and creator 1; in
        // these runs RequestContext gives 1 as the current user's id.
        assertEquals("1 1 C 0 1", typeEnableStatusAgeCreator(id));
        // This is a fresh object without an id, with the same name and telephone, so the service
        // is expected to find the saved record by those two values and return its id.
        DynamicObject change = appRemPerson("Zhao Yi", "13700000001");
        change.set("type", "0");
        change.set("enable", "0");
        change.set("status", "A");
        change.set("creator", 99L);
        change.set("age", 40);
        assertEquals(id, service.saveOrUpdate(change));
        // Only age is expected to change on update; the type, enable, status and creator set above
        // are ignored.
        assertEquals("1 1 C 40 1", typeEnableStatusAgeCreator(id));
    }

    @Test
    public void queryOneNeedsNameAndTelephone() {
        Long id = service.saveOrUpdate(appRemPerson("Zhao Er", "13700000002"));
        assertEquals((long) id, service.queryOne("Zhao Er", "13700000002").getLong("id"));
        assertNull(service.queryOne("Zhao Er", "13700000000"));
        assertEquals("Zhao Er", service.queryOne(id).getString("name"));
    }

    @Test
    public void saveOrUpdateByEmployeeRefreshesRatherThanDuplicates() {
        DynamicObject employee = employee(201L, "Qian Yi");
        Long id = service.saveOrUpdateByEmployee(employee);
        DynamicObject saved = service.queryOne(id);
        // A record made from an employee is expected to have type 0, copy the person's name and
        // number, and set person to the person's id (1000 + 201).
        assertEquals("0 Qian Yi E201 1201", saved.get("type") + " " + saved.get("name") + " "
                + saved.get("number") + " " + saved.get("person"));
        // The result is dropped, so this call only re-saves person 1201 under a new name. The
        // object passed below still holds Qian Yi, so the expected Qian Er can only come from the
        // store.
        employee(201L, "Qian Er");
        assertEquals(id, service.saveOrUpdateByEmployee(employee));
        assertEquals("Qian Er", service.queryOne(id).getString("name"));
    }

    @Test
    public void saveOrUpdateByEmployeesMixesNewAndExisting() {
        Long existing = service.saveOrUpdateByEmployee(employee(202L, "Sun Yi"));
        // Employee 203 is saved but has no record in this service yet, so the list mixes an
        // existing id and a new one, in input order.
        employee(203L, "Sun Er");
        List<Long> ids = service.saveOrUpdateByEmployees(Arrays.asList(202L, 203L));
        assertEquals(2, ids.size());
        assertEquals(existing, ids.get(0));
        assertEquals(203L, service.queryOne(ids.get(1)).getLong("employee"));
    }

    @Test
    public void nothingToKeepGivesZeroOrEmpty() {
        assertEquals(0L, (long) service.saveOrUpdate(null));
        DynamicObject noTelephone = HRBaseServiceHelper.create("hrpi_person").generateEmptyDynamicObject();
        noTelephone.set("name", "Zhou Yi");
        assertEquals(0L, (long) service.saveOrUpdate(noTelephone));
        assertEquals(0L, (long) service.saveOrUpdateByEmployee(null));
        DynamicObject unknown = HRBaseServiceHelper.create("hrpi_employee").generateEmptyDynamicObject();
        unknown.set("id", 204L);
        // Employee 204 is never saved and holds no person, so there is nothing to copy.
        assertEquals(0L, (long) service.saveOrUpdateByEmployee(unknown));
        assertTrue(service.saveOrUpdateByEmployees(Collections.emptyList()).isEmpty());
        assertTrue(service.saveOrUpdateByEmployees(Collections.singletonList(204L)).isEmpty());
    }

    @Test
    public void queryWithIsExistInnerPersonTellsEmployeeFromStranger() {
        employee(205L, "Wu Yi");
        // The phone is 1360000 followed by the id, giving 1360000205, and the person is expected
        // to be found as internal through its employee.
        assertTrue(service.queryWithIsExistInnerPerson("Wu Yi", "1360000205").getLeft());
        Long id = service.saveOrUpdate(appRemPerson("Wu Er", "13700000005"));
        Pair<Boolean, DynamicObject> stranger = service.queryWithIsExistInnerPerson("Wu Er", "13700000005");
        assertFalse(stranger.getLeft());
        assertEquals((long) id, stranger.getRight().getLong("id"));
    }

    private String typeEnableStatusAgeCreator(Long id) {
        DynamicObject saved = service.queryOne(id);
        return saved.get("type") + " " + saved.get("enable") + " " + saved.get("status") + " " + saved.get("age") + " " + saved.get("creator");
    }

    private static DynamicObject appRemPerson(String name, String telephone) {
        DynamicObject appRemPerson = HRBaseServiceHelper.create("soecs_appremperson").generateEmptyDynamicObject();
        appRemPerson.set("name", name);
        appRemPerson.set("telephone", telephone);
        return appRemPerson;
    }

    /**
     * Saves the hrpi_employee of that id, holding the hrpi_person of id 1000 + id.
     */
    private static DynamicObject employee(long id, String name) {
        HRBaseServiceHelper personHelper = HRBaseServiceHelper.create("hrpi_person");
        DynamicObject person = personHelper.generateEmptyDynamicObject();
        person.set("id", 1000L + id);
        person.set("name", name);
        person.set("number", "E" + id);
        person.set("phone", "1360000" + id);
        personHelper.saveOne(person);
        HRBaseServiceHelper employeeHelper = HRBaseServiceHelper.create("hrpi_employee");
        DynamicObject employee = employeeHelper.generateEmptyDynamicObject();
        employee.set("id", id);
        // Holds the person object itself, so a filter on person.id reads through it.
        employee.set("person", person);
        return (DynamicObject) employeeHelper.saveOne(employee);
    }
}
