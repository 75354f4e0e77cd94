/*
 * Looks up the cadre resource tracking record for a given cadre file snapshot through one shared
 * helper bound to soecs_cadrerestrack.
 */
package kd.hrmp.soecs.business.queryservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class CadreResTrackQueryService {
    private static final HRBaseServiceHelper CADRERESTRACK_SERVICEHELPER = new HRBaseServiceHelper("soecs_cadrerestrack");


    public static DynamicObject getCadreResTrackByCadreFileSnapId(Long cadreFileSnapId){
        QFilter filter = new QFilter("cadrefilesnap", QCP.equals, cadreFileSnapId);
        // Only the row flagged as current version matches, so older versions tied to the same
        // snapshot are excluded.
        filter.and(new QFilter("iscurrentversion", QCP.equals, "1"));
        return CADRERESTRACK_SERVICEHELPER.loadDynamicObject(filter);
    }
}
