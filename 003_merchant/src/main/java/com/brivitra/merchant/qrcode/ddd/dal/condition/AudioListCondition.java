/*
 * Query filter for audio lists, narrowing the inherited QueryCondition by qrcode id.
 */
package com.brivitra.merchant.qrcode.ddd.dal.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

/***
 * @Description 语音
 */
@Data
public class AudioListCondition extends QueryCondition {

    private Long qrcodeId;

}
