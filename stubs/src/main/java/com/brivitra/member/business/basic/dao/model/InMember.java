// Stand-in for the maker's member library: a member row.
package com.brivitra.member.business.basic.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class InMember {

    private Long id;
    private Long merchantId;
    private String mobile;
    private String name;
    private Long storeId;
    private Date createTime;
}
