/*
 * Request for the publicStatistics endpoint, holding two Long ids; Lombok supplies both
 * constructors and all accessors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PublicStatisticsReq {
    private Long publicUserId;
    private Long merchantId;
}
