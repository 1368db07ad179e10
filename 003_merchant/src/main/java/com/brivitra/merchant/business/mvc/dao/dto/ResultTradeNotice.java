/*
 * Trade notice row where amount, payTime, status and type are all strings, so none of them is a
 * numeric or date value here.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultTradeNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String amount;
    private Long id;
    private String note;
    private String orderNumber;
    private String payTime;
    private String status;
    private String type;
}
