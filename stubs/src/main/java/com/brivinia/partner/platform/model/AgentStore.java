// Stand-in for the maker's platform data library: a row of table agent_store.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentStore implements Serializable {
    private Long id;
    private Byte enable;
    private Long merchantId;
    private Long qrcodeId;
    private String shopId;
    private String storeLogo;
    private String storeName;
    private String storeNo;
    private String phone;
    private String address;
    private Integer province;
    private Integer city;
    private String goodsDescription;
}
