// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestProCreateDTO {
    private String tradeNo;
    private String tradeStatus;
    private String tradeprodNo;
}
