/*
 * Turns controller parameters into command and condition objects for the application and query
 * services, and reads or writes material, activity and reply-message rows directly through the
 * mappers. The class keeps no state of its own beyond its injected collaborators. Before acting on
 * a stored activity or reply, a method loads the row and compares its merchantId with the
 * caller's, raising WxPublicNoException on a mismatch. Calls that touch a public account first
 * pass it through isMerchantPublic or checkPublic. Where one DTO type must become another, the
 * code serializes to JSON and parses the text back, so fields carry over only when their JSON
 * property names match.
 */
package com.brivitra.merchant.weixinmp.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.partner.platform.common.basic.PagingResult;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadFileRequest;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.weixinmp.ddd.application.WxPublicApplication;
import com.brivitra.merchant.weixinmp.ddd.application.WxPublicMaterialApplocation;
import com.brivitra.merchant.weixinmp.ddd.application.WxPublicMenuApplocation;
import com.brivitra.merchant.weixinmp.ddd.application.command.DeleteMenuCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.RefreshNewsCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCallBackCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SavePublicMenuCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SavePublicUserInfoCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveTicketCommand;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.CardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.WxPublicDomainService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.WxPublicMenuService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.MaterialInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.WxPublicMaterials;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicNoException;
import com.brivitra.merchant.weixinmp.ddd.query.WxPublicMaterialQuery;
import com.brivitra.merchant.weixinmp.ddd.query.WxPublicMenuQuery;
import com.brivitra.merchant.weixinmp.ddd.query.condition.WxPublicMaterialCondition;
import com.brivitra.merchant.weixinmp.mvc.dao.AgentWxPublicCommonMapper;
import com.brivitra.merchant.weixinmp.mvc.dao.WechatPublicCommonMapper;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicStatistics;
import com.brivitra.merchant.weixinmp.mvc.sal.WXPublicInterface;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.MaterialContent;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.mvc.service.WxPublicAuthService;
import com.brivitra.merchant.weixinmp.mvc.service.dto.PayPosterInfo;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxMaterialSerachResult;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxPublicDiyButton;
import com.brivitra.merchant.weixinmp.mvc.service.request.AdvertisementJumpRequest;
import com.brivitra.partner.platform.dao.InWXPublicMaterialDetailMapper;
import com.brivitra.partner.platform.dao.InWXPublicMaterialMapper;
import com.brivitra.partner.platform.dao.InWXPublicReplyMessageMapper;
import com.brivitra.partner.platform.model.InWXPublicMaterial;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetail;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetailExample;
import com.brivitra.partner.platform.model.InWXPublicMaterialExample;
import com.brivitra.partner.platform.model.InWXPublicReplyMessage;
import com.brivitra.partner.platform.model.InWXPublicReplyMessageExample;
import com.brivinia.partner.platform.dao.AgentCardActivitiesMapper;
import com.brivinia.partner.platform.model.AgentCardActivities;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公众号授权、菜单、图文、活动及自动回复。Parameters are named in the order the web callers pass
 * them (WxPublicController).
 */
@Service
public class WxPublicAuthServiceImpl implements WxPublicAuthService {

    /**
     * The application services receive the commands built here, the query and domain services
     * handle reads, and the mappers reach tables directly without going through them.
     */
    @Autowired
    private WxPublicApplication wxPublicApplication;
    @Autowired
    private WxPublicDomainService wxPublicDomainService;
    @Autowired
    private WxPublicMenuApplocation wxPublicMenuApplocation;
    @Autowired
    private WxPublicMaterialApplocation wxPublicMaterialApplocation;
    @Autowired
    private WxPublicMenuQuery wxPublicMenuQuery;
    @Autowired
    private WxPublicMaterialQuery wxPublicMaterialQuery;
    @Autowired
    private WxPublicMenuService wxPublicMenuService;
    @Autowired
    private AgentWxPublicCommonMapper agentWxPublicCommonMapper;
    @Autowired
    private WechatPublicCommonMapper wechatPublicCommonMapper;
    @Autowired
    private AgentCardActivitiesMapper agentCardActivitiesMapper;
    @Autowired
    private InWXPublicMaterialMapper inWXPublicMaterialMapper;
    @Autowired
    private InWXPublicMaterialDetailMapper inWXPublicMaterialDetailMapper;
    @Autowired
    private InWXPublicReplyMessageMapper inWXPublicReplyMessageMapper;
    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;
    @Autowired
    private CardRepository cardRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private PayOrderQuery payOrderQuery;
    @Autowired
    private WXPublicInterface wxPublicInterface;
    @Autowired
    private UploadFileService uploadFileService;

    @Override
    public void saveTicket(String signature, String timestamp, String nonce, ServletInputStream inputStream) throws Exception {
        // The body stream is passed on unread, so the application does the single read of the
        // request body and the caller must not consume it first; the signature goes into the
        // msg_signature field.
        SaveTicketCommand command = new SaveTicketCommand();
        command.setMsg_signature(signature);
        command.setTimestamp(timestamp);
        command.setNonce(nonce);
        command.setInputStream(inputStream);
        wxPublicApplication.saveTicket(command);
    }

    @Override
    public void getUserMsg(String authCode, Long merchantId) throws Exception {
        // The method works only by its side effect: the application exchanges the auth code and
        // stores the account's details for this merchant, and nothing is returned.
        SavePublicUserInfoCommand command = new SavePublicUserInfoCommand();
        command.setAuthCode(authCode);
        command.setMerchantId(merchantId);
        wxPublicApplication.savePublicUserInfo(command);
    }

    @Override
    public String getRedirectURL(Long merchantId, String requestUrl) throws UnsupportedEncodingException {
        return wxPublicDomainService.getRedirectURL(merchantId, requestUrl);
    }

    @Override
    public List<Map<String, Object>> getPublicUserMsg(Long merchantId) throws Exception {
        return wxPublicDomainService.getPublicUserMsg(merchantId);
    }

    @Override
    public void saveButton(List<WxPublicDiyButton> buttons, Long merchantId, Long publicNameId) throws BaseException {
        wxPublicMenuApplocation.saveButton(menuCommand(buttons, merchantId, publicNameId));
    }

    @Override
    public List<WxPublicDiyButton> buttonInfo(Long merchantId, Long publicNameId) throws Exception {
        // The query result is serialized to JSON and parsed as WxPublicDiyButton, so only
        // properties with matching JSON names are filled and the rest stay null.
        return JSON.parseArray(JSON.toJSONString(wxPublicMenuQuery.buttonInfo(merchantId, publicNameId)), WxPublicDiyButton.class);
    }

    @Override
    public void submit(List<WxPublicDiyButton> buttons, Long merchantId, Long publicNameId, Long userId) throws Exception {
        // This builds the same command as saveButton and differs only in the application method it
        // calls.
        wxPublicMenuApplocation.submit(menuCommand(buttons, merchantId, publicNameId));
    }

    /**
     * The buttons go through the same JSON round trip into publicMainDiy, and publicNameId is
     * stored as the command's id.
     */
    private SavePublicMenuCommand menuCommand(List<WxPublicDiyButton> buttons, Long merchantId, Long publicNameId) {
        SavePublicMenuCommand command = new SavePublicMenuCommand();
        command.setButtons(JSON.parseArray(JSON.toJSONString(buttons), SavePublicMenuCommand.publicMainDiy.class));
        command.setMerchantId(merchantId);
        command.setId(publicNameId);
        return command;
    }

    @Override
    public WxMaterialSerachResult getNewsList(Long merchantId, Long publicNameId, Page page, String title) throws Exception {
        // A null page falls back to a default Page, so the offset and limit below always come from
        // some Page.
        Page p = page == null ? new Page() : page;
        WxPublicMaterialCondition condition = new WxPublicMaterialCondition();
        condition.setId(publicNameId);
        condition.setMerchantId(merchantId);
        condition.setTitle(title);
        // The limit is sent as the text "offset,limit", the shape of a MySQL LIMIT clause; an
        // offset of 20 with a limit of 10 gives "20,10".
        condition.setMysqlQueryCondition(p.getOffset() + "," + p.getLimit());
        PagingResult<WxPublicMaterials> pagingResult = wxPublicMaterialQuery.getNewsList(condition);
        WxMaterialSerachResult result = new WxMaterialSerachResult();
        result.setTotal(pagingResult.getTotal());
        result.setItems(pagingResult.getItems());
        return result;
    }

    /**
     * id is the menu's own id, on a public account of this merchant; a first-level menu is removed with its sub-menus.
     */
    @Override
    public void deleteMenu(Long merchantId, Long id) throws BaseException {
        DeleteMenuCommand command = new DeleteMenuCommand();
        command.setId(id);
        command.setMerchantId(merchantId);
        wxPublicMenuApplocation.deleteMenu(command);
    }

    @Override
    public void refreshNews(Long merchantId, Long publicNameId) throws Exception {
        RefreshNewsCommand command = new RefreshNewsCommand();
        command.setId(publicNameId);
        command.setMerchantId(merchantId);
        wxPublicMaterialApplocation.refreshNews(command);
    }

    @Override
    public String saveCallBack(String appid, String msgSignature, String timestamp, String nonce, ServletInputStream inputStream) throws Exception {
        SaveCallBackCommand command = new SaveCallBackCommand();
        command.setAppid(appid);
        command.setMsg_signature(msgSignature);
        command.setTimestamp(timestamp);
        command.setNonce(nonce);
        command.setInputStream(inputStream);
        // The string the application builds from the callback is returned unchanged.
        return wxPublicApplication.saveCallBack(command);
    }

    /**
     * 图文详情: the material must belong to a public account of this merchant.
     */
    @Override
    public WxPublicMaterial getNews(String mediaId, Long merchantId) throws Exception {
        // The material is looked up by mediaId alone, and no matching row raises
        // WxPublicNoException.
        InWXPublicMaterialExample example = new InWXPublicMaterialExample();
        example.createCriteria().andMediaIdEqualTo(mediaId);
        List<InWXPublicMaterial> materials = inWXPublicMaterialMapper.selectByExample(example);
        if (materials.isEmpty()) {
            throw new WxPublicNoException();
        }
        // When several rows share the mediaId, only the first row's account is checked against the
        // merchant.
        wxPublicMenuQuery.isMerchantPublic(materials.get(0).getPublicUserId(), merchantId);
        InWXPublicMaterialDetailExample detailExample = new InWXPublicMaterialDetailExample();
        detailExample.createCriteria().andMediaIdEqualTo(mediaId);
        // The news_item list is created empty up front, so a material with no detail rows comes
        // back with an empty list and not null.
        WxPublicMaterial material = new WxPublicMaterial();
        material.setMedia_id(mediaId);
        material.setContent(new MaterialContent());
        material.getContent().setNews_item(new ArrayList<>());
        for (InWXPublicMaterialDetail detail : inWXPublicMaterialDetailMapper.selectByExample(detailExample)) {
            MaterialInfo info = new MaterialInfo();
            info.setTitle(detail.getTitle());
            info.setAuthor(detail.getAuthor());
            info.setDigest(detail.getDigest());
            info.setContent(detail.getContent());
            info.setContent_source_url(detail.getContentSourceUrl());
            info.setShow_cover_pic(detail.getShowCoverPic());
            info.setThumb_media_id(detail.getThumbMediaId());
            info.setThumb_url(detail.getThumbUrl());
            info.setUrl(detail.getUrl());
            material.getContent().getNews_item().add(info);
            // update_time is overwritten on every pass, so it ends as the last detail row's time
            // and stays unset when there are no rows.
            material.setUpdate_time(detail.getUpdateTime());
        }
        return material;
    }

    /**
     * 公众号昨日统计
     */
    @Override
    public Map<String, Object> publicStatistics(Long publicUserId, Long merchantId) throws BaseException {
        wxPublicMenuQuery.isMerchantPublic(publicUserId, merchantId);
        // This computes yesterday's midnight: at 15:30 today, addDays gives 15:30 yesterday and
        // truncate to DATE gives 00:00 yesterday, which is also returned as countTime.
        Date yesterday = DateUtils.truncate(DateUtils.addDays(new Date(), -1), Calendar.DATE);
        WxPublicStatistics statistics = agentWxPublicCommonMapper.searchPublicStatistics(publicUserId, yesterday);
        Map<String, Object> result = new HashMap<>();
        result.put("countTime", yesterday);
        // A missing statistics row is replaced by an empty WxPublicStatistics, so the caller
        // always receives an object.
        result.put("statistics", statistics == null ? new WxPublicStatistics() : statistics);
        return result;
    }

    @Override
    public void publicActivityCreate(AgentCardActivities agentCardActivities, Long merchantId) throws BaseException {
        // The account check uses the publicUserId sent in the request, before anything is written.
        wxPublicMenuQuery.isMerchantPublic(agentCardActivities.getPublicUserId(), merchantId);
        // Clearing the id lets the insert take a generated key instead of one chosen by the
        // caller, and the merchant is forced to the caller's own. Status "1" starts the activity
        // as 投放, and insertSelective writes only the non-null fields.
        agentCardActivities.setId(null);
        agentCardActivities.setMerchantId(merchantId);
        agentCardActivities.setStatus("1");
        agentCardActivities.setCreateTime(new Date());
        agentCardActivitiesMapper.insertSelective(agentCardActivities);
    }

    /**
     * 活动可选的卡券: the cards the merchant made for this public account.
     */
    @Override
    public List<Map<String, Object>> publicActivityCardList(Long publicUserId, String type, Long merchantId) throws BaseException {
        // The card list is found by merchant plus the account's userName, which is read from the
        // account after the ownership check.
        wxPublicMenuQuery.isMerchantPublic(publicUserId, merchantId);
        WxPublicUserInfo userInfo = wxPublicUserInfoRepository.fromId(new WxPublicUserInfoId(publicUserId));
        return agentWxPublicCommonMapper.searchCardCouponsList(merchantId, userInfo.getUserName());
    }

    @Override
    public void activityModify(AgentCardActivities activities, Long merchantId) throws BaseException {
        // The activity must belong to the merchant, and the account check runs on the stored
        // publicUserId, not on the one in the request.
        AgentCardActivities stored = merchantActivity(activities.getId(), merchantId);
        wxPublicMenuQuery.isMerchantPublic(stored.getPublicUserId(), merchantId);
        // Nulling these fields makes the selective update leave merchant, account and status as
        // stored, so an edit cannot move the activity to another owner or change its status;
        // activityStatusSet handles status.
        activities.setMerchantId(null);
        activities.setPublicUserId(null);
        activities.setStatus(null);
        activities.setUpdateTime(new Date());
        agentCardActivitiesMapper.updateByPrimaryKeySelective(activities);
    }

    @Override
    public void activityDelete(Long activityId, Long publicUserId, Long merchantId) throws BaseException {
        // Deleting requires both the merchant and the given account to match the stored activity,
        // and a null publicUserId never matches.
        AgentCardActivities stored = merchantActivity(activityId, merchantId);
        if (!stored.getPublicUserId().equals(publicUserId)) {
            throw new WxPublicNoException();
        }
        agentCardActivitiesMapper.deleteByPrimaryKey(activityId);
    }

    @Override
    public Map<String, Object> activitySearch(Long publicUserId, Page page, String name, Long merchantId) throws BaseException {
        // Both queries use the same publicUserId, name and merchantId filters, so total counts
        // every match while only the list is cut to the page.
        Page p = page == null ? new Page() : page;
        Map<String, Object> result = new HashMap<>();
        result.put("total", agentWxPublicCommonMapper.activityTotalNum(publicUserId, name, merchantId));
        result.put("activityList", agentWxPublicCommonMapper.activityList(publicUserId, name, merchantId, p));
        return result;
    }

    /**
     * status: 0 暂停, 1 投放
     */
    @Override
    public void activityStatusSet(Long activityId, String status, Long merchantId, Long publicUserId) throws BaseException {
        // Like activityDelete, this checks the merchant through merchantActivity and then compares
        // the account.
        AgentCardActivities stored = merchantActivity(activityId, merchantId);
        if (!stored.getPublicUserId().equals(publicUserId)) {
            throw new WxPublicNoException();
        }
        // A fresh object holding only id, status and updateTime makes the selective update change
        // just those columns. The status text is written as given.
        AgentCardActivities activities = new AgentCardActivities();
        activities.setId(activityId);
        activities.setStatus(status);
        activities.setUpdateTime(new Date());
        agentCardActivitiesMapper.updateByPrimaryKeySelective(activities);
    }

    private AgentCardActivities merchantActivity(Long activityId, Long merchantId) {
        // A null id skips the lookup and is treated as not found. A missing row and another
        // merchant's row raise the same exception, so the caller cannot tell them apart.
        AgentCardActivities stored = activityId == null ? null : agentCardActivitiesMapper.selectByPrimaryKey(activityId);
        if (stored == null || !stored.getMerchantId().equals(merchantId)) {
            throw new WxPublicNoException();
        }
        return stored;
    }

    /**
     * 支付成功页: the order, and the card of the merchant's activity running now.
     */
    @Override
    public Map<String, Object> activityCardId(Long orderId) {
        // The map always has payOrder and redirectUrl. storeName is null when the order has no
        // store or the store is not found, and the card keys are added only when an active card
        // exists.
        PayOrder order = payOrderQuery.getOrderById(orderId);
        Map<String, Object> result = new HashMap<>();
        result.put("payOrder", order);
        result.put("redirectUrl", order.getRedirectUrl());
        Store store = order.getStoreId() == null ? null : storeRepository.fromId(order.getStoreId());
        result.put("storeName", store == null ? null : store.getStoreName());
        // The current time is passed so that the mapper picks the card of the merchant's activity
        // running at this moment.
        Long cardId = agentWxPublicCommonMapper.getUsingCardId(order.getMerchantId().getId(), new Date());
        Card card = cardId == null ? null : cardRepository.fromId(new CardId(cardId));
        if (card != null) {
            // The key cardId carries the card's discount number, not its CardId key.
            result.put("cardId", card.getDiscountNumber());
            result.put("cardName", card.getTitle());
        }
        return result;
    }

    /**
     * No poster is kept for a merchant, so the status stays 1 (show the order page).
     */
    @Override
    public PayPosterInfo selectPoster(Long orderId) throws Exception {
        PayOrder order = payOrderQuery.getOrderById(orderId);
        PayPosterInfo payPosterInfo = new PayPosterInfo();
        // Only payEntry is set. The cast keeps the low 8 bits of the enum value, so 200 would
        // become -56, and when the order has no pay entry the field is left at its default.
        if (order.getPayment().getPayEntry() != null) {
            payPosterInfo.setPayEntry((byte) order.getPayment().getPayEntry().value);
        }
        return payPosterInfo;
    }

    @Override
    public AdvertisementJumpRequest advertisementJump(Long orderId) {
        PayOrder order = payOrderQuery.getOrderById(orderId);
        AdvertisementJumpRequest request = new AdvertisementJumpRequest();
        // Ids are turned into strings, and payEntry stays null when the order has none.
        request.setOrderId(String.valueOf(orderId));
        request.setMerchantId(String.valueOf(order.getMerchantId().getId()));
        if (order.getPayment().getPayEntry() != null) {
            request.setPayEntry(String.valueOf(order.getPayment().getPayEntry().value));
        }
        return request;
    }

    @Override
    public List<WxPublicMaterial> getNewsWithoutPage(Long merchantId, Long publicNameId) throws Exception {
        // No mysqlQueryCondition is set here, unlike getNewsList, so no offset or limit text
        // reaches the query. The items are then re-mapped through JSON into WxPublicMaterial.
        WxPublicMaterialCondition condition = new WxPublicMaterialCondition();
        condition.setId(publicNameId);
        condition.setMerchantId(merchantId);
        return JSON.parseArray(JSON.toJSONString(wxPublicMaterialQuery.getNewsList(condition).getItems()), WxPublicMaterial.class);
    }

    /**
     * Saves a new reply (id null) or changes the merchant's reply with this id; the saved reply is
     * the one in use.
     */
    @Override
    public void replyMessageSubmit(Long merchantId, Long publicUserId, String messageType, String replyMessage, Long replyId) throws BaseException {
        // The account check runs before either branch, so new and changed replies alike must name
        // one of the merchant's accounts.
        wxPublicMenuQuery.isMerchantPublic(publicUserId, merchantId);
        InWXPublicReplyMessage message = new InWXPublicReplyMessage();
        message.setMerchantId(merchantId);
        message.setPublicUserId(publicUserId);
        message.setType(messageType);
        message.setContent(replyMessage);
        // Every saved reply, whether inserted or updated, is marked in use with "1".
        message.setIsInUse("1");
        message.setUpdateTime(new Date());
        // createTime is set only on insert, and the selective update skips null fields, so an
        // edited reply keeps its original creation time.
        if (replyId == null) {
            message.setCreateTime(new Date());
            inWXPublicReplyMessageMapper.insertSelective(message);
        } else {
            // Before overwriting, the existing reply must belong to the merchant; the stored row
            // itself is not otherwise used.
            merchantReply(replyId, merchantId);
            message.setId(replyId);
            inWXPublicReplyMessageMapper.updateByPrimaryKeySelective(message);
        }
    }

    private InWXPublicReplyMessage merchantReply(Long id, Long merchantId) {
        // Unlike merchantActivity, there is no null-id shortcut here. A missing row and another
        // merchant's row raise the same WxPublicNoException.
        InWXPublicReplyMessage stored = inWXPublicReplyMessageMapper.selectByPrimaryKey(id);
        if (stored == null || !stored.getMerchantId().equals(merchantId)) {
            throw new WxPublicNoException();
        }
        return stored;
    }

    /**
     * Uploads the image to the merchant's public account as a permanent material.
     */
    @Override
    public Map<String, Object> uploadFile(InputStream fileStream, String fileName, Long merchantId, Long fileSize, byte[] fileByte) throws Exception {
        // The merchant's account is found through a WxPublicUserInfo holding only the MerchantId,
        // and no account raises WxPublicNoException.
        WxPublicUserInfo userInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(new MerchantId(merchantId)));
        if (userInfo == null) {
            throw new WxPublicNoException();
        }
        // checkPublic returns the access token that the upload call needs. The bytes in fileByte,
        // with the name and size, are what gets uploaded.
        String token = wxPublicMenuService.checkPublic(userInfo.getId().getId(), merchantId);
        return wxPublicInterface.uploadImageToWX(fileByte, fileName, token, fileSize);
    }

    @Override
    public Map<String, Object> replyMessageSearch(Long publicUserId, Long merchantId) throws Exception {
        InWXPublicReplyMessageExample example = new InWXPublicReplyMessageExample();
        // Filtering on both account and merchant means another merchant's account gives an empty
        // list; the list is wrapped under the key replyMessages.
        example.createCriteria().andPublicUserIdEqualTo(publicUserId).andMerchantIdEqualTo(merchantId);
        Map<String, Object> result = new HashMap<>();
        result.put("replyMessages", inWXPublicReplyMessageMapper.selectByExample(example));
        return result;
    }

    @Override
    public void replyMessageDelete(Long id, Long merchantId) throws BaseException {
        // The ownership check comes first, so a reply of another merchant is never deleted.
        merchantReply(id, merchantId);
        inWXPublicReplyMessageMapper.deleteByPrimaryKey(id);
    }

    /**
     * id is the public account; the image is fetched from it and kept in file storage.
     */
    @Override
    public String replyMessageDownUrl(Long id, Long merchantId, String mediaId) throws Exception {
        // Here id is the public account, and checkPublic yields the token for the download.
        String token = wxPublicMenuService.checkPublic(id, merchantId);
        InputStream inputStream = wxPublicInterface.downLoadForeverImageFromWX(mediaId, token);
        // The finally block closes the downloaded stream whether the upload or the URL lookup
        // succeeds or throws. Every image is stored under the fixed name wxMaterial.jpg, and the
        // stored id is turned into a download URL.
        try {
            String ossImageId = uploadFileService.uploadFile(new UploadFileRequest(inputStream, "wxMaterial.jpg"));
            return uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(ossImageId));
        } finally {
            inputStream.close();
        }
    }

    @Override
    public AgentWXPublicUserInfo getWxInfoByMerchantId(Long merchantId) throws Exception {
        // When several accounts match, the first row is returned, and null is returned when there
        // are none.
        List<AgentWXPublicUserInfo> list = wechatPublicCommonMapper.searchUsersByMerchantId(merchantId);
        return list.isEmpty() ? null : list.get(0);
    }
}
