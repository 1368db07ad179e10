/*
 * Shop creation payload with location, brand, licence and certificate details, facility options,
 * notification targets and request bookkeeping ids, mostly held as strings.
 */
package com.brivitra.merchant.business.mvc.sal.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AliOpenShopCreate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String auditImages;
    private String authLetter;
    /**
     * avgPrice is a BigDecimal, so the amount keeps its exact decimal digits.
     */
    private BigDecimal avgPrice;
    private String bizVersion;
    private String box;
    private String branchShopName;
    private String brandLogo;
    private String brandName;
    private String businessCertificate;
    private String businessCertificateExpires;
    /**
     * businessTime is a Date while the expiry fields are strings, so only this field can be
     * handled as a date value.
     */
    private Date businessTime;
    private Long categoryId;
    private String cityCode;
    private String contactNumber;
    private String districtCode;
    private Long implementId;
    private String isOperatingOnline;
    private Long isvUid;
    private String latitude;
    private String licence;
    private String licenceCode;
    private String licenceExpires;
    private String licenceName;
    /**
     * latitude and longitude stay strings, as in StoreAddressDto, so numeric use needs parsing.
     */
    private String longitude;
    private String mainImage;
    private String mainShopName;
    private String noSmoking;
    private String notifyMobile;
    private String onlineUrl;
    private String opRole;
    private String operateNotifyUrl;
    private String otherAuthorization;
    private String parking;
    private String provinceCode;
    private Long requestId;
    private Long storeId;
    private String valueAdded;
    private String wifi;
}
