/*
 * Carries one member level's discount for a goods item, as both a discount rate and a member
 * price. Chained setters from @Accessors(chain = true) return this, so several fields can be set
 * in one expression.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * @Description 会员等级与商品折扣 VO
 **/
@ApiModel
@NoArgsConstructor
@Data
@Accessors(chain = true)
public class LevelProDiscount {

    @ApiModelProperty("商品等级折扣ID,修改商品等级折扣时有值")
    private Long id;

    @ApiModelProperty("会员等级名称，仅用于编辑时响应")
    private String mbrLevelName;

    @ApiModelProperty("会员等级ID")
    private Long mbrLevelId;

    /**
     * BigDecimal keeps both the rate and the price below exact, with no binary floating-point
     * rounding.
     */
    @ApiModelProperty("商品会员等级折扣:80%")
    private BigDecimal discount;

    @ApiModelProperty("商户会员等级折扣价：8元")
    private BigDecimal mbrPrice;

}
