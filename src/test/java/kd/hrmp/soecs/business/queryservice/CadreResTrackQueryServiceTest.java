/*
 * Checks that the track lookup by cadre file snapshot returns only the record whose
 * iscurrentversion is "1", and null when there is none.
 */
package kd.hrmp.soecs.business.queryservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.junit.Test;

public class CadreResTrackQueryServiceTest {

    @Test
    public void onlyTheCurrentVersionIsFound() {
        // Snapshot 501 has an old track 601 and the current track 602, while 603 belongs to 502
        // and must not be picked.
        track(601L, 501L, "0");
        track(602L, 501L, "1");
        track(603L, 502L, "1");
        assertEquals(602L, CadreResTrackQueryService.getCadreResTrackByCadreFileSnapId(501L).getLong("id"));
        // Snapshot 505 has only an old track, so no record is expected.
        track(604L, 505L, "0");
        assertNull(CadreResTrackQueryService.getCadreResTrackByCadreFileSnapId(505L));
    }

    private static void track(long id, long cadreFileSnapId, String currentVersion) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("soecs_cadrerestrack");
        DynamicObject track = helper.generateEmptyDynamicObject();
        track.set("id", id);
        track.set("cadrefilesnap", cadreFileSnapId);
        track.set("iscurrentversion", currentVersion);
        helper.saveOne(track);
    }
}
