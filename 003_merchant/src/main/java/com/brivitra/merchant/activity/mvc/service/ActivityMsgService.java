package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityMsgDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;

import java.io.OutputStream;

/**
 * Every method declares throws Exception, so callers must catch or rethrow the broadest checked
 * exception.
 */
public interface ActivityMsgService {
    ActivityMsgDTO searchKeyWord(Long merchantId) throws Exception;
    int keyWordDetele(Long id) throws Exception;
    int addKeyWord(ActivityMsgInfo activityMsgInfo) throws Exception;
    ActivityMsgInfo searchMsg(ActivityMsgInfo activityMsgInfo, String openid) throws Exception;
    void msgAudit(ActivityMsgInfo activityMsgInfo) throws Exception;
    ActivityMsgInfo msgStatistics(Long userId) throws Exception;
    /**
     * Output goes to the stream supplied by the caller.
     */
    void export(OutputStream out, Long merchantId) throws Exception;
    ActivityMsgInfo send(Long userId, Long appointId, String getNotice) throws Exception;
    ActivityMsgDTO refresh(Long id, Long activityId, Long merchantId) throws Exception;
    ActivityMsgInfo imgSend(String getNotice, Long activityId, Long merchantId) throws Exception;
    /**
     * Returns the same ConfigCard type as ConfigCardServer.config.
     */
    ConfigCard getJsSdkConfig(Long activityId,Long userId, String url, Long pid) throws Exception;
}
