/*
 * Asks a remote business service for the registration ids linked to an outside person id, and
 * returns them, or null when the reply is null or not a list.
 */
package kd.hrmp.soecs.business.application.external;

import java.util.List;
import java.util.Objects;

import kd.bos.servicehelper.DispatchServiceHelper;

public class AppRemRegExternalService {

  public List<Long> getAppremregIdByOutPersonId(Long appremperId) {
    Object o = DispatchServiceHelper.invokeBizService("sihc", "soecadm", "IAppremRegExternalService",
        "getAppremregIdByOutPersonId", new Object[]{appremperId});
    if (!Objects.isNull(o) && o instanceof List) {
      return (List<Long>) o;
    }
    return null;
  }
}
