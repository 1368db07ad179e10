// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantApplyRequest extends BaseRequest implements GenerateRequest<GenerateResponse> {
    private String contact;
    private String depositType;
    private String deviceType;
    private String merchantName;
    private String merchantNum;
    private String merchantPhone;
    private String taxpayerTypeNumber;
    private String taxDiskNo;
    private String taxDiskKey;
    private String taxDiskPassword;
    private String provinceCode;
    private String sellerTaxName;
    private String sellerTaxNo;
    private String taxBureau;
    private String sellerPerson;
    private String mobilePhone;
    private String email;
    private String industryNumber;
    private String goodsNumber;
    private String accountBank;
    private String accountNumber;
    private String address;
    private String crossNumber;

    @Override
    public Class<GenerateResponse> getResponseClass() {
        return GenerateResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/merchant-apply";
    }
}
