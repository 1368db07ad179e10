/*
 * Declares the remote contract for activity messages tied to keywords, with eleven POST operations
 * under one shared path prefix. The operations let a caller find, add and delete keywords, load a
 * message, mark it for audit, get statistics, export, send in bulk or as an image, refresh, and
 * get a JS-SDK config card. ActivityMsgInfo serves as both input and output: addKeyWord and
 * msgAudit take it, and searchMsg, msgStatistics, send and imgSend return it. searchKeyWord and
 * refresh both return ActivityMsgDTO. The interface holds no state and sets no order of calls.
 */
package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityMsgDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.activity.mvc.service.request.ExportRequest;
import com.brivitra.merchant.activity.mvc.service.request.GetJsSdkConfigRequest;
import com.brivitra.merchant.activity.mvc.service.request.ImgSendRequest;
import com.brivitra.merchant.activity.mvc.service.request.KeyWordDelRequest;
import com.brivitra.merchant.activity.mvc.service.request.MsgStatisticsReqeust;
import com.brivitra.merchant.activity.mvc.service.request.RefreshRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchKeyWordRequest;
import com.brivitra.merchant.activity.mvc.service.request.SearchMsgRequest;
import com.brivitra.merchant.activity.mvc.service.request.SendRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The type-level path is joined to each method's path, so keyword search is served at
 * "/business-ActivityMsgService/searchKeyWord". Every method here accepts only POST, so under
 * Spring MVC a GET to these paths finds no matching handler. Every method declares the broad
 * checked Exception, so callers must catch or rethrow it. msgAudit and export return void, so
 * their failures reach the caller only as a thrown exception. keyWordDetele and addKeyWord return
 * a bare int with no documented meaning beyond its type.
 */
@RequestMapping(value = "/business-ActivityMsgService")
public interface ActivityMsgService {


    /**
     * 根据商家ID查询关键词列表
     * @param searchKeyWordRequest
     * @return ActivityMsgDTO
     * @throws Exception
     */
    @RequestMapping(value = "/searchKeyWord", method = RequestMethod.POST)
    ActivityMsgDTO searchKeyWord(SearchKeyWordRequest searchKeyWordRequest) throws Exception;

    /**
     * 关键词删除功能
     * @param keyWordDelRequest
     * @return int
     * @throws Exception
     */
    @RequestMapping(value = "/keyWordDetele", method = RequestMethod.POST)
    int keyWordDetele(KeyWordDelRequest keyWordDelRequest) throws Exception;

    /**
     * 添加关键词
     * @param activityMsgInfo
     * @return int
     * @throws Exception
     */
    @RequestMapping(value = "/addKeyWord", method = RequestMethod.POST)
    int addKeyWord(ActivityMsgInfo activityMsgInfo) throws Exception;

    /**
     * 根据id查询Mag(包含图片)
     * @param searchMsgRequest
     * @return ActivityMsgInfo
     * @throws Exception
     */
    @RequestMapping(value = "/searchMsg", method = RequestMethod.POST)
    ActivityMsgInfo searchMsg(SearchMsgRequest searchMsgRequest) throws Exception;

    /**
     * 修改status为待审核
     * @param activityMsgInfo
     * @throws Exception
     */
    @RequestMapping(value = "/msgAudit", method = RequestMethod.POST)
    void msgAudit(ActivityMsgInfo activityMsgInfo) throws Exception;

    /**
     * 消息统计
     * @param msgStatisticsReqeust
     * @return ActivityMsgInfo
     * @throws Exception
     */
    @RequestMapping(value = "/msgStatistics", method = RequestMethod.POST)
    ActivityMsgInfo msgStatistics(MsgStatisticsReqeust msgStatisticsReqeust) throws Exception;

    /**
     * 消息导出
     * @param exportRequest
     * @throws Exception
     */
    @RequestMapping(value = "/export", method = RequestMethod.POST)
    void export(ExportRequest exportRequest) throws Exception;

    /**
     * 消息群发
     * @param sendRequest
     * @return ActivityMsgInfo
     * @throws Exception
     */
    @RequestMapping(value = "/send", method = RequestMethod.POST)
    ActivityMsgInfo send(SendRequest sendRequest) throws Exception;

    /**
     * 刷新
     * @param refreshRequest
     * @return ActivityMsgDTO
     * @throws Exception
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    ActivityMsgDTO refresh(RefreshRequest refreshRequest) throws Exception;

    /**
     * 发送图片消息
     * @param imgSendRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/imgSend", method = RequestMethod.POST)
    ActivityMsgInfo imgSend(ImgSendRequest imgSendRequest) throws Exception;

    /**
     * @param getJsSdkConfigRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getJsSdkConfig", method = RequestMethod.POST)
    ConfigCard getJsSdkConfig(GetJsSdkConfigRequest getJsSdkConfigRequest) throws Exception;
}
