// Stand-in for the maker's member library: the member order opened.
package com.brivitra.member.stored.ddd.application.dto;

import lombok.Data;

@Data
public class MbrUniformOrdersResult {

    private Long orderId;
    private String orderNumber;
    private String memberMobile;
}
