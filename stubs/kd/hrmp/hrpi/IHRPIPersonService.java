// Replacement of the hrpi app's person service, over the stand-in store: only the call this project makes.
package kd.hrmp.hrpi;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class IHRPIPersonService {

    /**
     * One data entry per hrpi_person of that name and phone, matched exactly as fuzzyFlag false asks;
     * where an hrpi_employee holds the person, the entry has hrpi_empentrel, the employee's id.
     */
    public Map<String, Object> getPersonInfoFuzzy(Map<String, Object> params) {
        DynamicObject[] persons = HRBaseServiceHelper.create("hrpi_person").query("id", new QFilter[]{
                new QFilter("name", QCP.equals, params.get("name")), new QFilter("phone", QCP.equals, params.get("phone"))});
        HRBaseServiceHelper employeeHelper = HRBaseServiceHelper.create("hrpi_employee");
        List<Map<String, Object>> data = new ArrayList<>();
        for (DynamicObject person : persons) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("hrpi_person", person.getLong("id"));
            DynamicObject employee = employeeHelper.loadDynamicObject(new QFilter("person.id", QCP.equals, person.getLong("id")));
            if (employee != null) {
                entry.put("hrpi_empentrel", employee.getLong("id"));
            }
            data.add(entry);
        }
        return ImmutableMap.of("success", true, "data", data);
    }
}
