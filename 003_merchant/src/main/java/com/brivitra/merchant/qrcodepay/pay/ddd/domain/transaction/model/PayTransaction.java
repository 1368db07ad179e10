/*
 * Declares a transaction contract with two operations, execute and sync, and two enums keyed by
 * int codes: Status for lifecycle state and Type for the kind of operation.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

/**
 * 交易：支付、退款、查询、撤销、冻结
 */
public interface PayTransaction {

    void execute();

    /**
     * Takes an untyped Object, so the expected argument type is left to each implementation.
     */
    void sync(Object obj);

    enum Status {
        INITIAL(0, "初始"),
        EXECUTING(1, "执行中"),
        FINISHED(2, "完成"),
        FAILED(3, "失败");

        private final int code;
        private final String name;

        Status(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans values() linearly and returns null when no code matches; for example, getByCode(2)
         * gives FINISHED but getByCode(4) gives null.
         */
        public static Status getByCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }

    enum Type {
        PAY(1, "支付"),
        REFUND(2, "退款"),
        REFRESH(3, "查询"),
        REVERSE(4, "撤销"),
        FREEZE(5, "冻结");

        private final int code;
        private final String name;

        Type(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Uses the same lookup for types: getByCode(3) gives REFRESH, while 0 or 6 gives null, so
         * callers must check the result.
         */
        public static Type getByCode(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
