/*
 * Command that carries a store, a user and the requested business status; Lombok generates
 * getters, setters and a constructor taking storeId, userId and businessStatus in that order.
 */
package com.brivitra.merchant.orderonline.application.user;

import com.brivitra.dddbase.application.Command;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 类描述： 修改营业状态配置命令
 */

@Data
@AllArgsConstructor
public class UpdateBusinessStatusCommand implements Command {

    private Long storeId;

    private Long userId;

    private String businessStatus;

}
