package com.brivitra.merchant.business.ddd.dal.conditon;

import lombok.Data;

/**
 *
 * 用户查询条件
 *
 */
@Data
public class ManagerInfoDal {

    /**
     * 商户id
     */
    private long managerId;


}
