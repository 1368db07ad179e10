/*
 * One spreadsheet goods row. It holds the row number, the goods fields as strings in the form they
 * were read, a status and a failure reason. Status takes FAIL (0) or SUCCESS (1); both are Integer
 * constants, so comparisons should use equals, for example SUCCESS.equals(row.getStatus()).
 */
package com.brivitra.merchant.common.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExportExcelCommand implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer FAIL = 0;
    public static final Integer SUCCESS = 1;

    private String barcode;
    private String category;
    private String crossPrice;
    private String failReason;
    private String goodsName;
    private String number;
    private String price;
    private Integer rowNum;
    private String spec;
    private Integer status;
}
