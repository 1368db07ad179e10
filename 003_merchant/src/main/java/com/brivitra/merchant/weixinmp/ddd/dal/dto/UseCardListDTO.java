package com.brivitra.merchant.weixinmp.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UseCardListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
