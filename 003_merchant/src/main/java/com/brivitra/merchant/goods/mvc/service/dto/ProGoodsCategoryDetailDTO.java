package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProGoodsCategoryDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProGoodsCategoryDetailDTO> dtos;
    private Long id;
    private Object leaf;
}
