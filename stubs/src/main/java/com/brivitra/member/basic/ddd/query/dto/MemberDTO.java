// Stand-in for the maker's member library: a member as the member queries give it.
package com.brivitra.member.basic.ddd.query.dto;

import lombok.Data;

@Data
public class MemberDTO {

    private Long id;
    private Long merchantId;
    private String mobile;
    private String name;
}
