package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String activityName;
    private Date startTime;
    private Date endTime;
    private Long publicUserId;
    private Long membershipCardId;
    private Long cardCouponsId;
    private String activityDesc;
    private String status;
    private Date createTime;

}
