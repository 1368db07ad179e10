/*
 * Holds one row of wxHandPaintedScreenList. createTime arrives as a String, and signPictures and
 * signPicturesUrl are both kept as given.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxHandPaintedScreenList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityUserId;
    private String createTime;
    private String headimgurl;
    private String nickname;
    private String signPictures;
    private String signPicturesUrl;
}
