package com.brivitra.merchant.business.mvc.service.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetMyinfoReq implements Serializable {

    private static final long serialVersionUID = 1L;


    // TODO ctor ['String']

    // TODO ctor ['Long']
}
