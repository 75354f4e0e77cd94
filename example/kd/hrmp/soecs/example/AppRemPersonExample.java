/*
 * Runs the appointment/removal person service and two query services once against the stubs'
 * in-memory store, and prints each result. Host records are saved first through save, because the
 * service calls read them from that store. The registrations are saved only once Wang Fang has an
 * id, since each of them points at it.
 */
package kd.hrmp.soecs.example;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.soecs.business.application.external.AppRemRegExternalService;
import kd.hrmp.soecs.business.domain.appremperson.AppRemPersonService;
import kd.hrmp.soecs.business.domain.appremperson.AppRemPersonServiceImpl;
import kd.hrmp.soecs.business.queryservice.CadreResTrackQueryService;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Plays the app's code that calls the person records, on a few records saved first as the host's data.
 */
public class AppRemPersonExample {

    public static void main(String[] args) {
        // Li Lei's employee holds the whole person object rather than its id, so a filter on
        // person.id can read through it.
        DynamicObject liLei = save("hrpi_employee", "id", 1L, "person", save("hrpi_person", "id", 11L, "name", "Li Lei", "number", "E001", "phone", "13800000001"));
        save("hrpi_employee", "id", 2L, "person", save("hrpi_person", "id", 12L, "name", "Han Meimei", "number", "E002", "phone", "13800000002"));
        // Snapshot 31 has two tracks and only 22 is marked current, so the last lookup should
        // print 22.
        save("soecs_cadrerestrack", "id", 21L, "cadrefilesnap", 31L, "iscurrentversion", "0");
        save("soecs_cadrerestrack", "id", 22L, "cadrefilesnap", 31L, "iscurrentversion", "1");

        AppRemPersonService service = new AppRemPersonServiceImpl();
        DynamicObject wangFang = HRBaseServiceHelper.create("soecs_appremperson").generateEmptyDynamicObject();
        wangFang.set("name", "Wang Fang");
        wangFang.set("telephone", "13900000003");
        Long wangFangId = service.saveOrUpdate(wangFang);
        System.out.println("saveOrUpdate, new: " + describe(service.queryOne(wangFangId)));
        // The service's test expects an update found by the same name and telephone to take the
        // new age but keep status C, so the A is not expected to show.
        wangFang.set("age", 35);
        wangFang.set("status", "A");
        service.saveOrUpdate(wangFang);
        System.out.println("saveOrUpdate, again with age 35 and status A: " + describe(service.queryOne(wangFangId)));
        // No telephone is set, and the tests expect 0 back for that.
        DynamicObject noTelephone = HRBaseServiceHelper.create("hrpi_person").generateEmptyDynamicObject();
        noTelephone.set("name", "Zhang Wei");
        System.out.println("saveOrUpdate, without telephone: " + service.saveOrUpdate(noTelephone));
        System.out.println("saveOrUpdateByEmployee(1): " + describe(service.queryOne(service.saveOrUpdateByEmployee(liLei))));
        // Employees 1 and 2 exist and 3 does not; the tests expect an unknown employee to add no
        // id.
        System.out.println("saveOrUpdateByEmployees([1, 2, 3]): " + service.saveOrUpdateByEmployees(Arrays.asList(1L, 2L, 3L)));
        System.out.println("queryOne(Wang Fang, 13900000003): " + describe(service.queryOne("Wang Fang", "13900000003")));
        // The name is the same but the telephone differs, so the tests expect no match, printed as
        // none.
        System.out.println("queryOne(Wang Fang, 13900000000): " + describe(service.queryOne("Wang Fang", "13900000000")));
        System.out.println("queryWithIsExistInnerPerson(Li Lei, 13800000001): " + inner(service.queryWithIsExistInnerPerson("Li Lei", "13800000001")));
        System.out.println("queryWithIsExistInnerPerson(Wang Fang, 13900000003): " + inner(service.queryWithIsExistInnerPerson("Wang Fang", "13900000003")));
        // Registrations 41 and 43 point at Wang Fang and 42 points at 0, so the lookup below
        // should print only 41 and 43.
        for (long id = 41L; id <= 43L; id++) {
            save("soecadm_appremreg", "id", id, "appremperson", id == 42L ? 0L : wangFangId);
        }
        System.out.println("getAppremregIdByOutPersonId(" + wangFangId + "): " + new AppRemRegExternalService().getAppremregIdByOutPersonId(wangFangId));
        System.out.println("getCadreResTrackByCadreFileSnapId(31): " + CadreResTrackQueryService.getCadreResTrackByCadreFileSnapId(31L).get("id"));
    }

    /**
     * Names and values alternate, so an odd count of arguments runs past the array's end.
     */
    private static DynamicObject save(String entityName, Object... namesAndValues) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create(entityName);
        DynamicObject dynamicObject = helper.generateEmptyDynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            dynamicObject.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return (DynamicObject) helper.saveOne(dynamicObject);
    }

    private static String inner(Pair<Boolean, DynamicObject> isInnerAndPerson) {
        return "internal " + isInnerAndPerson.getLeft() + ", record " + describe(isInnerAndPerson.getRight());
    }

    /**
     * Properties that were never set, or are absent from the record's type, print as null.
     */
    private static String describe(DynamicObject person) {
        return person == null ? "none" : String.format("id %s, %s %s %s, type %s, status %s, age %s",
                person.get("id"), person.get("name"), person.get("number"), person.get("telephone"),
                person.get("type"), person.get("status"), person.get("age"));
    }
}
