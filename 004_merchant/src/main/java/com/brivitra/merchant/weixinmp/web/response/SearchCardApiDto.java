/*
 * Response body describing one card found by a search, built on Response. Lombok @Data generates
 * accessors, equals, hashCode and toString, and NON_NULL keeps unset fields out of the JSON.
 */
package com.brivitra.merchant.weixinmp.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SearchCardApiDto extends Response {
    private String discount_number;

    private String title;
    private String logo_url;
    private String can_consume;
    private String user_card_status;
    private String begin_time;
    private String end_time;
    private String cancel_time;
    private String note;
    private String can_use_with_other_discount;
    private List<TimeList> time_info_lists;
    private String deal_detail;

    //Money --满减/折扣/代金卡特有
    private Integer least_cost;

    private Integer reduce_cost;

    private Integer discount;

    private String gift;

    private String default_cetail;

    private String description;

    private String code_type;

}
