package com.brivitra.merchant.facepay.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FacepayOrderListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
