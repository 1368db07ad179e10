// Stand-in for the maker's platform data library: a row of table agent_sign_wx_sub_mch_manage.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentSignWXSubMchManage implements Serializable {
    private Long id;
    private Long merchantId;
    private String microMchId;
}
