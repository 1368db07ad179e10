/*
 * Alipay SDK model object whose two fields serialize under their @ApiField names; Lombok @Data
 * generates the accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayObject;
import com.alipay.api.internal.mapping.ApiField;
import lombok.Data;

@Data
public class AliQueryModel extends AlipayObject {
  /** 操作类型 */
  @ApiField("operate_type")
  private String operateType;

  /** 批次号 */
  @ApiField("batch_no")
  private String batchNo;
}
