package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SavePublicMenuCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SavePublicMenuCommand.publicMainDiy> buttons;
    private Long id;
    private Long merchantId;
}
