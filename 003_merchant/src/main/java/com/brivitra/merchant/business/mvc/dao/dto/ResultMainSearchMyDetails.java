package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultMainSearchMyDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte type;
}
