package kd.hrmp.soecs.business.domain.appremperson;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

import org.apache.commons.lang3.tuple.Pair;

public interface AppRemPersonService {


    /**
     * 根据姓名、手机号码新增或者更新
     *
     * @param dynamicObject
     * @return 0 新增或者更新失败或无更新
     */
    Long saveOrUpdate(DynamicObject dynamicObject);


    /**
     * 根据 员工在职信息保存或者更新
     *
     * @param employee
     * @return 0 新增或者更新失败
     */
    Long saveOrUpdateByEmployee(DynamicObject employee);

    /**
     * Creates or refreshes one record per employee found and returns the saved ids, or an empty
     * list when none are found.
     */
    List<Long> saveOrUpdateByEmployees(List<Long> employeeIds);


    /**
     * Both name and telephone must match.
     */
    DynamicObject queryOne(String name, String telephone);

    DynamicObject queryOne(Object id);

    /**
     * 查询是否内部员工
     * @param name
     * @param phone
     * @return 第一个：是否存在人事信息 第二个：人员动态对象
     */
    Pair<Boolean, DynamicObject> queryWithIsExistInnerPerson(String name, String phone);
}
