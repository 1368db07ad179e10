// Stand-in for the maker's platform data library: a row of table agent_ali_pay_merchant.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentAliPayMerchant implements Serializable {
    private Long id;
    private String address;
    private Long aliIsvId;
    private String applyId;
    private String auditImages;
    private String auditStatus;
    private String authLetter;
    private BigDecimal avgPrice;
    private String box;
    private String branchShopName;
    private String brandLogo;
    private String brandName;
    private String businessCertificate;
    private String businessCertificateExpires;
    private Date businessTime;
    private Long categoryId;
    private String cityCode;
    private String contactNumber;
    private String districtCode;
    private String errorMsg;
    private Long implementId;
    private String isOperatingOnline;
    private Long isvUid;
    private String latitude;
    private String licence;
    private String licenceCode;
    private String licenceExpires;
    private String licenceName;
    private String longitude;
    private String mainImage;
    private String mainShopName;
    private Long merchantId;
    private String noSmoking;
    private String notifyMobile;
    private String onlineUrl;
    private String otherAuthorization;
    private String parking;
    private Integer payChannelId;
    private Byte payStatus;
    private String provinceCode;
    private Long requestId;
    private String shopId;
    private Byte status;
    private Long storeId;
    private String valueAdded;
    private String wifi;
}
