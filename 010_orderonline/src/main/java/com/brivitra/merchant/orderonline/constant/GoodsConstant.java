/*
 * Defines int codes 0, 1 and 2 that mark an operation as deleted and notified, not yet notified,
 * or failed on callback.
 */
package com.brivitra.merchant.orderonline.constant;

public class GoodsConstant {

    /**
     * 业务操作类型
     */
    public static class OPERATE_TYPE{

        //主动发起-删除并已通知
        public final static int DELETE = 0;

        //主动发起-未通知
        public final static int NOT_NOTIFY = 1;

        //回调失败信息
        public final static int NOTIFY_FAILURE = 2;
    }
}
