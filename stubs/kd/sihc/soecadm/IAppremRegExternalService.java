// Replacement of the soecadm app's registration service, over the stand-in store.
package kd.sihc.soecadm;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class IAppremRegExternalService {

    /**
     * The ids of the soecadm_appremreg records of that appointment/removal person.
     */
    public List<Long> getAppremregIdByOutPersonId(Long appremperId) {
        return Arrays.stream(HRBaseServiceHelper.create("soecadm_appremreg").query("id",
                        new QFilter[]{new QFilter("appremperson", QCP.equals, appremperId)}))
                .map(appremreg -> appremreg.getLong("id"))
                .collect(Collectors.toList());
    }
}
