// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.response;

import com.brivitra.polypay.GenerateResponse;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthTradePayResponse extends GenerateResponse {
    private String aliOrderPayNum;
    private String cardBalance;
    private String discountGoodsDetail;
    private String invoiceAmount;
    private String payTime;
    private String payerLogonId;
    private String payerPayAmount;
    private String payerUserId;
    private String pointAmount;
    private String receiptAmount;
    private String storeName;
    private String totalAmount;
    private List<RefundBillList> tradeFundBillList;
}
