/*
 * Holds an offset, a count and a list of status strings. All three are reference types, so any of
 * them may be null.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InquireCodeList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer count;
    private Integer offset;
    private List<String> status_list;
}
