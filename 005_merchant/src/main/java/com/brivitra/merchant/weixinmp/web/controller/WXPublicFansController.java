/*
 * Serves the JSON endpoints under /wx-public-fans that manage a public account's tags and fans:
 * listing, creating, renaming and deleting tags, searching fans, adding or removing a fan's tags,
 * reading a fan's tags and syncing fans from WeChat. Each handler is guarded by @Login and a
 * @Permissions code, passes its arguments to WXPublicFansService and wraps the result in a
 * Response. That Response starts as failed and is set to success only after the service call
 * returns. The tag-management and sync calls also pass the merchant id of the logged-in user in
 * the session, while the fan query, tagging and tag-lookup calls pass only what the request
 * carries.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.weixinmp.mvc.service.WXPublicFansService;
import com.brivitra.merchant.weixinmp.web.request.WXPublicQueryFansForm;
import com.brivitra.merchant.weixinmp.web.request.WXPublicSetTagForm;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/wx-public-fans")
public class WXPublicFansController extends BaseController {
    /**
     * This is the only collaborator: every endpoint hands all lookups and changes to this service,
     * and the controller keeps no state of its own.
     */
    @Autowired
    private WXPublicFansService wxPublicFansService;

    /**
     * @param publicUserId 公众号id
     * @return
     * @throws BaseException
     * @description 获取微信标签
     */
    @RequestMapping(value = "/query-tags", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3050")
    public Response wxPublicTags(Long publicUserId, HttpSession session) throws BaseException {
        // There is no try/catch here, so an exception from the service leaves the method instead
        // of becoming a Response with err_msg, unlike the create, modify and delete handlers.
        Response response = new Response(false);
        // The tag list is scoped by the session user's merchant id plus publicUserId, and the
        // returned map becomes the response data as it is.
        Map<String, Object> tags = wxPublicFansService.wxPublicTags(getUser(session).getMerchantId(), publicUserId);
        response.setData(tags);
        response.setSuccess(true);
        return response;
    }

    /**
     * 创建标签
     *
     * @param tagName     标签名称
     * @param publicUserId 公众号id
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/create-tags", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3051")
    public Response wxPublicCreateTags(String tagName, Long publicUserId, HttpSession session) throws BaseException {
        // Because the Response starts at false, any exception below leaves success false; the
        // catch copies only the exception message, so an exception with a null message gives a
        // failed Response with no text.
        Response response = new Response(false);
        try {
            wxPublicFansService.wxPublicCreateTags(tagName, publicUserId, getUser(session).getMerchantId());
            response.setSuccess(true);
        } catch (Exception e) {
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 修改标签名称
     *
     * @param tagName     标签名称
     * @param publicTagId  公众号标签id
     * @param publicUserId 公众号id
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/modify-tags", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3052")
    public Response wxPublicModifyTags(String tagName, Long publicTagId, Long publicUserId, HttpSession session) throws BaseException {
        Response response = new Response(false);
        try {
            // The service takes its arguments in the order tagName, publicTagId, publicUserId,
            // merchantId, which is not the order of the request parameters.
            wxPublicFansService.wxPublicModifyTags(tagName, publicTagId, publicUserId, getUser(session).getMerchantId());

            response.setSuccess(true);
        } catch (Exception e) {
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 删除标签名称
     *
     * @param publicUserId 公众号id
     * @param publicTagId  公众号标签id
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/delete-tags", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3053")
    public Response wxPublicDeleteTags(Long publicUserId, Long publicTagId, HttpSession session) throws BaseException {
        Response response = new Response(false);
        try {
            // The request declares publicUserId before publicTagId, but the service receives
            // publicTagId first; keep this mapping if either signature changes.
            wxPublicFansService.wxPublicDeleteTags(publicTagId, publicUserId, getUser(session).getMerchantId());
            response.setSuccess(true);
        } catch (Exception e) {
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 查询用户
     *
     * @param wxPublicQueryFansForm 查询条件
     * @return Response
     */
    @RequestMapping(value = "/query-users", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3054")
    public Response wxPublicQueryFans(@RequestBody WXPublicQueryFansForm wxPublicQueryFansForm) throws BaseException {
        // No session or merchant id is added here, so the search criteria are exactly what the
        // form converts to, and exceptions propagate as in query-tags.
        Response response = new Response(false);
        Map<String, Object> resultMap = wxPublicFansService.wxPublicQueryFans(wxPublicQueryFansForm.toWxPublicFansSearchInfo());
        response.setData(resultMap);
        response.setSuccess(true);
        return response;
    }

    /**
     * 用户打标签
     *
     * @param wxPublicSetTagForm
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/set-tag", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3055")
    public Response setTag(@RequestBody WXPublicSetTagForm wxPublicSetTagForm) throws BaseException {
        Response response = new Response(false);
        try {
            // Both halves call the same setTag and differ only in the flag each form carries; the
            // delete form runs first, and each form is skipped when it is absent.
            if(wxPublicSetTagForm.getDeleteTagForm()!=null){
                wxPublicFansService.setTag(wxPublicSetTagForm.getDeleteTagForm().
                        getPublicFansId(),wxPublicSetTagForm.getDeleteTagForm().
                        getPublicTagId(),wxPublicSetTagForm.getDeleteTagForm().getPublicUserId(),
                        wxPublicSetTagForm.getDeleteTagForm().getFlag());
            }
            // If the delete call above throws, control jumps to the catch and this call never
            // runs; if this call throws after the delete succeeded, the delete stays applied but
            // the response reports failure.
            if(wxPublicSetTagForm.getSetTagForm()!=null){
                wxPublicFansService.setTag(wxPublicSetTagForm.getSetTagForm().
                        getPublicFansId(),wxPublicSetTagForm.getSetTagForm().
                        getPublicTagId(),wxPublicSetTagForm.getSetTagForm().getPublicUserId(),
                        wxPublicSetTagForm.getSetTagForm().getFlag());
            }
            response.setSuccess(true);
        } catch (Exception e) {
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 用户拥有的标签
     *
     * @param publicFansId
     * @param publicUserId
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/get-tags-of-user", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3057")
    public Response getTagsOfUser(Long publicFansId, Long publicUserId) throws BaseException {
        Response response = new Response(false);
        try {
            // Only the two ids from the request select the relation rows; the session is not read,
            // and the rows go back unchanged as the data.
            List<AgentWXPublicFansTagsRelation> relations = wxPublicFansService.getTagsOfUser(publicFansId, publicUserId);
            response.setData(relations);
            response.setSuccess(true);
        } catch (Exception e) {
            response.setErr_msg(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步微信用户
     *
     * @param publicUserId 公众号id
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/synchronize-wx", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3056")
    public Response synchronizeFromWX(Long publicUserId, HttpSession session) throws Exception {
        Response response = new Response(false);
        // As in query-tags and query-users, an exception from the sync propagates out of the
        // handler, so no Response is built for a failed sync.
        wxPublicFansService.synchronizeFromWX(publicUserId, getUser(session).getMerchantId());
        response.setSuccess(true);
        return response;
    }

}
