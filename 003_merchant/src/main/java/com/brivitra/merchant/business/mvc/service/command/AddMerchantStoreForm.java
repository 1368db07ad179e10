/*
 * Create-store request whose fields carry Bean Validation constraints with brace-quoted message
 * keys resolved from the validation bundle; Lombok generates each accessor. The rules apply only
 * when a validator runs, such as on a @Valid argument.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;

public class AddMerchantStoreForm implements Serializable {
    /**
     * The pattern rejects any single quote: the whole value must match one or more non-quote
     * characters, so Joe's fails while Joes passes.
     */
    @Getter
    @Setter
    @NotNull(message = "{storeName.null}")
    @Size(message = "{storeName.limit}", min = 1, max = 45)
    @Pattern(message = "{storeName.format}",regexp = "[^\'\']+$")
    private String storeName;//门店名字
    @Getter
    @Setter
    @NotNull(message = "{storeNo.null}")
    @Size(message = "{storeNo.limit}", min = 1, max = 45)
    private String storeNo;//门店编号
    /**
     * Only a lower bound of 0 is set, so any Byte up to 127 passes.
     */
    @Getter
    @Setter
    @NotNull(message = "{enable.null}")
    @Min(message = "{enable.null}", value = 0)
    private Byte enable;//开启状态
    @Getter
    @Setter
    @NotNull(message = "{province.null}")
    @Min(message = "{province.null}", value = 0)
    private Integer province;//省
    @Getter
    @Setter
    @NotNull(message = "{city.null}")
    @Min(message = "{city.null}", value = 0)
    private Integer city;//市
    @Getter
    @Setter
    @NotNull(message = "{address.null}")
    @Size(message = "{address.limit}", min = 0, max = 100)
    private String address;//地址
    @Getter
    @Setter
    private String storeLogo;//门店logo
    @Getter
    @Setter
    @NotNull(message = "{phone.null}")
    private String phone;//电话号码
    @Getter
    @Setter
    @Size(message = "{goodsDescription.limit}", min = 0, max = 128)
    private String goodsDescription;//商品描述
}
