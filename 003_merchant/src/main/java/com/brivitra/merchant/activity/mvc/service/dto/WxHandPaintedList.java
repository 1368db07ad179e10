/*
 * Holds one row of wxHandPaintedList: the user's id, nickname and headimgurl, an Integer totalNum
 * and a handPaintedId.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxHandPaintedList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityUserId;
    private String nickname;
    private String headimgurl;
    private Integer totalNum;
    private Long handPaintedId;

}
