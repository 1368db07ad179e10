// Stand-in for the maker's member library: a merchant's member settings (stored value on or off).
package com.brivitra.member.basic.dao.model;

import lombok.Data;

@Data
public class InMbrConfig {

    private Long merchantId;
    private Integer storedFunc;
    private Integer h5Ctob;
}
