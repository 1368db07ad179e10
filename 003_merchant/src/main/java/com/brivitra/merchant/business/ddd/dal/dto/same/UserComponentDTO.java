package com.brivitra.merchant.business.ddd.dal.dto.same;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserComponentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long parentId;
    private String code;
    private Byte isIndex;
}
