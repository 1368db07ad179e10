package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 使用门槛（条件）字段
 */
@Data
public class UseCondition {

    /**
     *
     指定可用的商品类目，仅用于代金券类型，填入后将在券面拼写适用于xxx
     */
    private String accept_category;

    /**
     *
     指定不可用的商品类目，仅用于代金券类型，填入后将在券面拼写不适用于xxxx
     */
    private String reject_category;

    /**
     *
     满减门槛字段，可用于兑换券和代金券，填入后将在券面拼写消费满xx元可用。
     */
    private Integer least_cost;

    /**
     *
     购买须知，用于指引用户使用，在用户购买或领取后可见。
     */
    private String object_use_for;

    /**
     *
     是否可与其他优惠共享，填写false时系统将在使用须知里
     拼写“不可与其他优惠共享”。
     */
    private Boolean can_use_with_other_discount;
}
