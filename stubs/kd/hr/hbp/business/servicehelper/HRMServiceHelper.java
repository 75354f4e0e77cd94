// Stand-in of the host platform's call into another HR app: hands on to DispatchServiceHelper.
package kd.hr.hbp.business.servicehelper;

import kd.bos.servicehelper.DispatchServiceHelper;

public class HRMServiceHelper {

    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] params) {
        return DispatchServiceHelper.invokeBizService("hrmp", appId, serviceName, methodName, params);
    }
}
