/*
 * Declares the HTTP contract for speaker devices linked to QR codes, as six POST operations: add a
 * speaker, bind it to a QR code, enable, disable, edit and delete. Each operation takes a single
 * command object. Only adding and binding return a result object; the four state-changing
 * operations return nothing. Callers therefore learn of failure only through an error response.
 */
package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.merchant.qrcode.ddd.domain.model.AudioInitCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioInitResult;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeBindingCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeBindingResult;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeDeleteCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeDisableCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeEditCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeEnableCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix is joined to every method path, so adding a speaker is served at
 * /business-audio-application/audio-init. No parameter here carries a binding annotation, so how
 * each command is read from the request depends on the implementing or calling side.
 */
@RequestMapping("/business-audio-application")
public interface AudioApplication {

    /**
     * 添加音箱
     * @param command
     * @return
     */
    @RequestMapping(value = "/audio-init", method = RequestMethod.POST)
    AudioInitResult audioInit(AudioInitCommand command);

    /**
     * 音箱绑定二维码
     * @param command
     * @return
     */
    @RequestMapping(value = "/audio-qrcode-binding", method = RequestMethod.POST)
    AudioQrcodeBindingResult audioQrcodeBinding(AudioQrcodeBindingCommand command);

    /**
     * 启用音箱
     * @param command
     */
    @RequestMapping(value = "/audio-qrcode-enable", method = RequestMethod.POST)
   void  audioQrcodeEnable(AudioQrcodeEnableCommand command);

    /**
     * 关闭音箱
     * @param command
     */
    @RequestMapping(value = "/audio-qrcode-disable", method = RequestMethod.POST)
    void audioQrcodeDisable(AudioQrcodeDisableCommand command);

    /**
     * 编辑音箱
     * @param command
     */
    @RequestMapping(value = "/audio-qrcode-edit", method = RequestMethod.POST)
    void audioQrcodeEdit(AudioQrcodeEditCommand command);

    /**
     * 删除音箱
     * @param command
     */
    @RequestMapping(value = "/audio-qrcode-delete", method = RequestMethod.POST)
    void audioQrcodeDelete(AudioQrcodeDeleteCommand command);
}
