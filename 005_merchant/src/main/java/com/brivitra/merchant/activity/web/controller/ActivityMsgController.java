/*
 * Serves the merchant activity message endpoints under "activity-msg": keyword list, delete and
 * add, message search, audit, statistics and CSV export, plus user-facing text send, refresh,
 * image send and JS-SDK config. Every handler hands its parameters to ActivityMsgService and wraps
 * the result in a Response. The merchant endpoints carry @Login and a @Permissions code. Most
 * handlers catch any exception and turn it into err_code "000001" with the exception message, so
 * callers read failure from the body rather than the HTTP status.
 */
package com.brivitra.merchant.activity.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.brivitra.merchant.activity.mvc.service.ActivityMsgService;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;

import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("activity-msg")
public class ActivityMsgController extends BaseController {

    /**
     * Every handler delegates its work to this service, so the controller keeps no state of its
     * own between requests.
     */
    @Autowired
    private ActivityMsgService activityMsgService;

    /**
     * 获取关键词列表
     */
    @RequestMapping(value = "/search-key-word", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1823")
    public Response searchKeyWord(HttpSession session,Long activityId) throws Exception {
        // Starting with success false means any path that never reaches setSuccess(true) is
        // reported as a failure.
        Response response = new Response(false);
        try {

            // activityId is an unannotated request parameter, so it arrives as null when missing
            // and is passed on as null.
            response.setData(activityMsgService.searchKeyWord(activityId));

            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 删除关键词
     */
    @RequestMapping(value = "/key-word-delete", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1824")
    public Response keyWordDelete(HttpSession session,Long id) throws Exception {
        Response response = new Response(false);
        try {

            // Success is set only when the service returns exactly 1; a result of 0, such as an
            // unknown id, leaves success false with no err_code or err_msg set.
            if (activityMsgService.keyWordDetele(id) == 1){
                response.setSuccess(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 编辑关键词
     */
    @RequestMapping(value = "/new-key-word", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1825")
    public Response newKeyWord(HttpSession session,@RequestBody ActivityMsgInfo msgSearchForm) throws Exception {
        Response response = new Response(false);
        try {
            // The whole ActivityMsgInfo is bound from the JSON request body; the service decides
            // whether this adds or edits a keyword.
            activityMsgService.addKeyWord(msgSearchForm);

            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 消息检索
     */
    @RequestMapping(value = "/msg-search", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1826")
    public Response searchMsg(HttpSession session, @RequestBody ActivityMsgInfo msgSearchForm, HttpServletRequest request) throws Exception {
        Response response = new Response(false);
        try {
            // The value holds host and port only, with no scheme or path; a request to port 8080
            // on host h gives "h:8080".
            String url = request.getServerName() + ":" + request.getServerPort();
            response.setData(activityMsgService.searchMsg(msgSearchForm, url));

            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 消息审核
     */
    @RequestMapping(value = "/msg-audit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1827")
    public Response msgAudit(HttpSession session,@RequestBody ActivityMsgInfo msgAuditForm) throws BaseException {
        Response response = new Response(false);
        try {
            // No data is returned; the caller learns only whether the audit call threw.
            activityMsgService.msgAudit(msgAuditForm);

            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 消息统计
     */
    @RequestMapping(value = "/msg-statistics", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1828")
    public Response msgStatistics(HttpSession session,Long activityId) throws Exception {
        Response response = new Response(false);
        try {
            // As with searchKeyWord, a missing activityId reaches the service as null.
            response.setData(activityMsgService.msgStatistics(activityId));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 导出
     */
    @RequestMapping(value = "/export", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("1826")
    public Response export(HttpSession session, HttpServletResponse httpServletResponse, Long activityId) throws Exception {
        Response response = new Response(false);
        try {
            // Throwing inside the try turns a missing id into an err_code response before anything
            // is written to the output stream.
            if (activityId == null) {
                throw new Exception("参数缺失");
            }

            // Headers must be set before the service writes to this stream, because once bytes are
            // flushed the response is committed and later headers are lost.
            OutputStream out = httpServletResponse.getOutputStream();
            //生成文件名
            String fileName = "消息列表";


            // Percent-encoding in UTF-8 keeps the non-ASCII file name intact inside the
            // Content-disposition header.
            fileName = URLEncoder.encode(fileName,"UTF-8");
            //设置输出类型以及强制下载属性，设置文件名称
            httpServletResponse.setHeader("Content-Type", "application/force-download");
            // The encoded name gets ".csv" appended and is quoted as the attachment file name.
            httpServletResponse.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
            httpServletResponse.setContentType("application/csv;charset=utf-8");

            activityMsgService.export(out, activityId);
            // Returning null makes Spring write no JSON body after the CSV that the service has
            // already streamed.
            return null;
        } catch (Exception e) {
            // If the failure happens after the service has started writing, the error Response may
            // follow partial CSV output on the same stream.
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 用户文字消息
     */
    @RequestMapping(value = "/send", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response send(HttpSession session, Long activityId, Long activityUserId, String msg) throws Exception {
        // This handler, like refresh, img-send and wx-jssdk-config, has no @Login or @Permissions
        // annotation.
        Response response = new Response(false);
        try {
           // The service's return value becomes the response data unchanged.
           response.setData(activityMsgService.send(activityId, activityUserId, msg));
            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 用户刷新消息
     */
    @RequestMapping(value = "/refresh", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response refresh(HttpSession session, Long id, Long activityId, Long activityUserId) throws Exception {
        Response response = new Response(false);
        try {
            // All three ids are passed through unchecked, so any of them may be null.
            response.setData(activityMsgService.refresh(id, activityId, activityUserId));

            response.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErr_code("000001");
            response.setErr_msg(e.getMessage());
        }
        return response;
    }

    /**
     * 用户图片消息
     */
    @RequestMapping(value = "/img-send", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response imgSend(String mediaId, Long activityUserId, Long activityId) throws Exception {
        Response response = new Response(false);
        // There is no try/catch here, so a service exception leaves the method instead of becoming
        // an err_code response.
        ActivityMsgInfo result = activityMsgService.imgSend(mediaId, activityUserId, activityId);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 微信SDK需要的配置参数
     */
    @RequestMapping(value = "/wx-jssdk-config", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response jssdkConfig(Long activityUserId, Long activityId, Long interactiveId, HttpServletRequest request) throws Exception {
        Response response = new Response(false);

        // Unlike searchMsg, only the server name is used, with no port appended.
        String url = request.getServerName();

        // Any exception from the config lookup propagates, as in imgSend.
        ConfigCard result = activityMsgService.getJsSdkConfig(activityId, interactiveId, url, activityUserId);
        response.setData(result);

        response.setSuccess(true);
        return response;
    }
}
