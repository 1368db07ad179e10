/*
 * Declares the message operations of an activity: managing keywords, looking up and auditing
 * messages, statistics, exporting to a stream, sending text or images for an activity user,
 * refreshing, and building a JS-SDK config card. Every method declares the broad Exception.
 */
package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityMsgDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;

import java.io.OutputStream;

public interface ActivityMsgService {
    ActivityMsgDTO searchKeyWord(Long activityId) throws Exception;
    int keyWordDetele(Long id) throws Exception;
    int addKeyWord(ActivityMsgInfo activityMsgInfo) throws Exception;
    ActivityMsgInfo searchMsg(ActivityMsgInfo activityMsgInfo, String url) throws Exception;
    void msgAudit(ActivityMsgInfo activityMsgInfo) throws Exception;
    ActivityMsgInfo msgStatistics(Long activityId) throws Exception;
    void export(OutputStream out, Long activityId) throws Exception;
    ActivityMsgInfo send(Long activityId, Long activityUserId, String msg) throws Exception;
    ActivityMsgDTO refresh(Long id, Long activityId, Long activityUserId) throws Exception;
    /**
     * Arguments run activityUserId then activityId, the reverse of send; both are Long, so a
     * swapped call still compiles.
     */
    ActivityMsgInfo imgSend(String mediaId, Long activityUserId, Long activityId) throws Exception;
    ConfigCard getJsSdkConfig(Long activityId,Long interactiveId, String url, Long activityUserId) throws Exception;
}
