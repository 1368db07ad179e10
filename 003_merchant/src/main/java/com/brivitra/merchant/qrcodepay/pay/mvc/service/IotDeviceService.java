/*
 * Contract for IoT device work: commands drive the push, bind, bind-edit and apply calls, while
 * the three lookups take only a merchant user id. The message push is the one command call that
 * returns a result; the others are void.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.DeviceSendMessageCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceApplyCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceBindCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceBindEditCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.DeviceSendMessageDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.IotDeviceQueryInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.IotDeviceQueryIsBandDTO;

/**
 * 支付宝 IoT 设备：绑定、查询、授权与消息推送
 */
public interface IotDeviceService {

    DeviceSendMessageDTO sendIotDeviceMessage(DeviceSendMessageCommand deviceSendMessageCommand);

    void deviceBind(IotDeviceBindCommand iotDeviceBindCommand);

    void deviceBindEdit(IotDeviceBindEditCommand iotDeviceBindEditCommand);

    IotDeviceQueryIsBandDTO query(Long merchantUserId);

    IotDeviceQueryInfoDTO queryInfo(Long merchantUserId);

    /**
     * Shares IotDeviceQueryInfoDTO with queryInfo, so status, directed flag and the ids travel in
     * that one type.
     */
    IotDeviceQueryInfoDTO queryStatus(Long merchantUserId);

    void apply(IotDeviceApplyCommand command);
}
