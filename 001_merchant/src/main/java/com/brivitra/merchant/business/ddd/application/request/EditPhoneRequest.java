/*
 * Holds the state of a login phone change and builds per-user key strings from it. Two private
 * switches turn the phone stage (1 old, 2 new) and the client (1 web, 2 app) into text. The key
 * getters join that text with userId. The constants give those numeric codes and two millisecond
 * durations.
 */
package com.brivitra.merchant.business.ddd.application.request;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 登录手机号设置基础类
 */
@Data
@NoArgsConstructor
public class EditPhoneRequest {
    /**
     * 5 * 60 * 1000 = 300000 ms, or five minutes.
     */
    public static final Long CODE_TIMEOUT = 5 * 60 * 1000L;
    public static final Long CODE_FETCH_TIMEOUT = 60 * 1000L;
    public static final Integer WEB = 1;
    public static final Integer APP = 2;
    public static final Integer OLD = 1;
    public static final Integer NEW = 2;

    private int phoneType = 0;
    private int clientType = 0;
    private Long userId;
    private String phone;
    private String code;
    private String newPhoneNumberKey;
    private String codeKey;
    private String successKey;

    /**
     * userId stays null until it is set, so keys built before then end in "null".
     */
    public EditPhoneRequest(int phoneType, int clientType) {
        this.phoneType = phoneType;
        this.clientType = clientType;
    }

    /**
     * Any code other than 1 or 2 gives an empty string, so a key then starts with "_phone_".
     */
    private String getPhoneTypeStr() {
        String s = "";
        switch (phoneType) {
            case 1: {
                s = "old";
                break;
            }
            case 2: {
                s = "new";
                break;
            }
            default: {
                break;
            }
        }
        return s;
    }

    private String getClientTypeStr() {
        String s = "";
        switch (clientType) {
            case 1: {
                s = "web";
                break;
            }
            case 2: {
                s = "app";
                break;
            }

            default: {
                break;
            }
        }
        return s;
    }

    /**
     * These getters replace Lombok's, so they build each key from the fields and do not read the
     * stored key fields. For example, phoneType 2, clientType 1 and userId 42 give
     * "new_phone_new_number_web_42".
     */
    public String getNewPhoneNumberKey() {
        return getPhoneTypeStr() + "_phone_new_number_" + getClientTypeStr() + "_" + userId;
    }


    public String getCodeKey() {
        return getPhoneTypeStr() + "_phone_code_" + getClientTypeStr() + "_" + userId;
    }


    public String getSuccessKey() {
        return getPhoneTypeStr() + "_phone_success_" + getClientTypeStr() + "_" + userId;
    }

    /**
     * The "old" prefix is fixed and ignores phoneType.
     */
    public String getLastSuccessKey(){
        return "old_phone_success_"  + getClientTypeStr() + "_" + userId;
    }


}
