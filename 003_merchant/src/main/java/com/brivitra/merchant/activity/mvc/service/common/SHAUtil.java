package com.brivitra.merchant.activity.mvc.service.common;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SHAUtil implements Serializable {

    private static final long serialVersionUID = 1L;

}
