/*
 * Checks that looking up registrations by person returns only that person's soecadm_appremreg ids,
 * in save order.
 */
package kd.hrmp.soecs.business.application.external;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.junit.Test;

public class AppRemRegExternalServiceTest {

    @Test
    public void findsTheRegistrationsOfThatPersonOnly() {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("soecadm_appremreg");
        // Person 801 holds 701 and 703, while 702 belongs to 802 and must be left out.
        for (long[] idAndPerson : new long[][]{{701L, 801L}, {702L, 802L}, {703L, 801L}}) {
            DynamicObject appremreg = helper.generateEmptyDynamicObject();
            appremreg.set("id", idAndPerson[0]);
            appremreg.set("appremperson", idAndPerson[1]);
            helper.saveOne(appremreg);
        }
        assertEquals(Arrays.asList(701L, 703L), new AppRemRegExternalService().getAppremregIdByOutPersonId(801L));
    }
}
