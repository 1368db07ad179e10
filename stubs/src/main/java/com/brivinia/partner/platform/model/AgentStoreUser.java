// Stand-in for the maker's platform data library: a row of table agent_store_user.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentStoreUser implements Serializable {
    private Long id;
    private Byte enable;
    private Long merchantId;
    private String mobilePhone;
    private String portrait;
    private String realname;
    private Byte sex;
    private Long storeId;
    private Byte type;
}
