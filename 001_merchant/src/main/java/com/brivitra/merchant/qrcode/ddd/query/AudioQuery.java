/*
 * Declares the HTTP contract for two audio QR code lookups under one base path. Both are POST
 * endpoints that take a condition object and return a single DTO. AudioQueryClient extends it,
 * which turns these calls into remote requests.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioQrcodeBindingInfoCondition;
import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioQrcodeDetailCondition;
import com.brivitra.merchant.qrcode.mvc.dao.dto.AudioQrcodeBindingInfoDTO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.AudioQrcodeDetailDTO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each method's path is appended to this base path, so the binding lookup is served at
 * /business-audio-query/audio-qrcode-bingding-info.
 */
@RequestMapping("/business-audio-query")
public interface AudioQuery {

    /**
     * 绑定二维码时候查询二维码
     */
    @RequestMapping(value = "/audio-qrcode-detail", method = RequestMethod.POST)
    AudioQrcodeDetailDTO audioQrcodeDetail(AudioQrcodeDetailCondition condition);


    /**
     * 查询二维码绑定点
     */
    @RequestMapping(value = "/audio-qrcode-bingding-info", method = RequestMethod.POST)
    AudioQrcodeBindingInfoDTO audioQrcodeBingdingInfo(AudioQrcodeBindingInfoCondition condition);
}
