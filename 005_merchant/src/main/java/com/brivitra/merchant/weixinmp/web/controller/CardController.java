/*
 * Spring REST controller under /card that lets a merchant create, edit, stock, submit, use, list
 * and shelve discount cards, and serves the pages and signatures for receiving a card. Most
 * endpoints carry @Login and a @Permissions code, read the user id or merchant id from the
 * session, copy request fields into a command or condition object, and return a ResponseUtils
 * envelope. Writes go to CardApplication, or to DiscountCardShelvesApplication for shelf saving,
 * and reads go to CardQuery. The redirect-code, shelves and code-sign endpoints have no @Login,
 * and the first two return ModelAndView pages instead of JSON. The /search endpoint also reshapes
 * each card's JSON date info into display dates.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.PageUtils;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.weixinmp.ddd.application.CardApplication;
import com.brivitra.merchant.weixinmp.ddd.application.DiscountCardShelvesApplication;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardPutCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.CreateCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.DeleteCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditQuantityCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCodeShelcesCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.UseCardCommand;
import com.brivitra.merchant.weixinmp.ddd.dal.condition.CardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.condition.UseCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardSignInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardStatisticalInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.UseCardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.CardQuery;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardShelvesCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardStatisticalCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardUseInfoCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.ConfigCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.PublicReceiveCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShowInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardUseInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.ConfigCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.PublicReceiveCardDTO;
import com.brivitra.merchant.weixinmp.web.request.CardCreateRequest;
import com.brivitra.merchant.weixinmp.web.request.CardListRequest;
import com.brivitra.merchant.weixinmp.web.request.EditQuantityRequest;
import com.brivitra.merchant.weixinmp.web.request.SaveCodeShelcesRequest;
import com.brivitra.merchant.weixinmp.web.request.UpdateCardRequest;
import com.brivitra.merchant.weixinmp.web.request.UseCardListRequest;
import com.brivitra.merchant.weixinmp.web.request.UseCardRequest;
import com.brivitra.merchant.weixinmp.web.response.CardHtmlSignaReponse;
import com.brivitra.merchant.weixinmp.web.response.CardListReponse;
import com.brivitra.partner.platform.common.basic.PagingResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 卡券管理
 **/
@RestController
@RequestMapping("/card")
public class CardController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(CardController.class);

    /**
     * Takes the write-side commands: create, create-and-put, stock change, delete, use, edit,
     * refresh and put.
     */
    @Autowired
    private CardApplication cardApplication;

    /**
     * Serves every read in this controller, including the sign and config data used by the
     * card-receiving page and by /code-sign.
     */
    @Autowired
    private CardQuery cardQuery;

    /**
     * Used only by saveCode to store shelf settings.
     */
    @Autowired
    private DiscountCardShelvesApplication discountCardShelvesApplication;

    /**
     * 卡券页面url
     */
    @Value("${wx.cardURL:}")
    private String cardURL;

    @Value("${wx.card.signURL:}")
    private String cardSignURL;

    /**
     * 创建卡券并提交审核
     *
     * @param httpSession       session
     * @param cardCreateRequest 创建卡券参数
     * @param result            参数校验
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create-submit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23001")
    public Response createAndSubmit(HttpSession httpSession,
                                    @RequestBody @Valid CardCreateRequest cardCreateRequest,
                                    BindingResult result) throws Exception {

        // The validation result goes to releaseError before any command is built, so the rest of
        // the method runs on checked input.
        releaseError(result);
        CreateCardCommand createCardCommand = new CreateCardCommand();

        // BeanUtils.copyProperties copies same-named properties. The session-derived ids are set
        // afterwards, so they win over any same-named value the request carried.
        BeanUtils.copyProperties(cardCreateRequest, createCardCommand);
        createCardCommand.setMerchantUserId(getUserId(httpSession));

        createCardCommand.setMerchantId(getMerchantId(httpSession));
        // Unlike /create, this endpoint also sets the merchant id and calls createCardAndPut
        // instead of createCard.
        cardApplication.createCardAndPut(createCardCommand);

        return ResponseUtils.success();

    }

    /**
     * 创建卡券
     *
     * @param httpSession       session
     * @param cardCreateRequest 卡券参数CardCreateRequest
     * @param result            参数校验
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23002")
    public Response create(HttpSession httpSession,
                           @RequestBody @Valid CardCreateRequest cardCreateRequest,
                           BindingResult result) throws Exception {
        releaseError(result);
        CreateCardCommand createCardCommand = new CreateCardCommand();
        BeanUtils.copyProperties(cardCreateRequest, createCardCommand);
        createCardCommand.setMerchantUserId(getUserId(httpSession));
        // Only the merchant user id is set here; the merchant id is not put on the command.
        cardApplication.createCard(createCardCommand);
        return ResponseUtils.success();
    }

    /**
     * 增加卡券库存
     *
     * @param httpSession           session
     * @param editQuantityRequest   增加库存参数
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/add-quantity", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23003")
    public Response addQuantity(HttpSession httpSession,
                                EditQuantityRequest editQuantityRequest) throws Exception {

        // The request is bound from request parameters rather than a JSON body and has no @Valid,
        // so no binding result is checked before the command is sent.
        EditQuantityCommand editQuantityCommand = new EditQuantityCommand();
        BeanUtils.copyProperties(editQuantityRequest, editQuantityCommand);
        editQuantityCommand.setMerchantUserId(getUserId(httpSession));
        cardApplication.editQuantity(editQuantityCommand);
        return ResponseUtils.success();
    }

    /**
     * 删除卡券
     *
     * @param httpSession session
     * @param codeId      卡券id
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/delete", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23004")
    public Response deleteCard(HttpSession httpSession,
                               Long codeId) throws Exception {

        DeleteCardCommand deleteCardCommand = new DeleteCardCommand();
        // The request parameter is named codeId but goes into the command's cardId.
        deleteCardCommand.setCardId(codeId);
        deleteCardCommand.setMerchantUserId(getUserId(httpSession));

        cardApplication.deleteCard(deleteCardCommand);

        return ResponseUtils.success();

    }

    /**
     * 查询卡券核销信息
     *
     * @param httpSession session
     * @param code        卡券号码
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-card", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23005")
    public Response searchCard(HttpSession httpSession,
                               String code) throws Exception {

        CardUseInfoCondition cardUseInfoCondition = new CardUseInfoCondition();

        // The lookup uses the card code string and is scoped to the session user.
        cardUseInfoCondition.setCode(code);
        cardUseInfoCondition.setMerchantUserId(getUserId(httpSession));

        CardUseInfoDTO cardUseInfoDTO = cardQuery.cardUseInfo(cardUseInfoCondition);

        return ResponseUtils.success(cardUseInfoDTO);

    }

    /**
     * 核销卡券
     *
     * @param httpSession
     * @param useCardRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/cancel-card", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23006")
    public Response cancelCode(HttpSession httpSession,
                               UseCardRequest useCardRequest) throws Exception {

        UseCardCommand useCardCommand = new UseCardCommand();

        // Only the code and the note are taken from the request; everything else about the use
        // comes from the session.
        useCardCommand.setCode(useCardRequest.getCode());
        useCardCommand.setMerchantUserId(getUserId(httpSession));
        useCardCommand.setNote(useCardRequest.getNote());
        cardApplication.useCode(useCardCommand);

        return ResponseUtils.success();

    }

    /**
     * 卡券信息
     *
     * @param httpSession session
     * @param codeId      卡券id
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/info", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23007")
    public Response info(HttpSession httpSession,
                         Long codeId) throws Exception {


        // Card details are scoped by the session's merchant id, not by the user id the other card
        // endpoints use.
        CardShowInfoDTO cardShowInfoDTO = cardQuery.showInfo(codeId, getMerchantId(httpSession));

        return ResponseUtils.success(cardShowInfoDTO);

    }

    /**
     * 刷新
     *
     * @param httpSession
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/refresh-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23008")
    public Response refreshCode(HttpSession httpSession) throws Exception {

        // Takes no request input; the refresh is driven only by the session user id.
        cardApplication.refreshCode(getUserId(httpSession));

        return ResponseUtils.success();

    }

    /**
     * 卡券修改
     *
     * @param httpSession        session
     * @param updateCardRequest  修改卡券参数
     * @param result             参数校验
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/update-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23009")
    public Response updateCard(HttpSession httpSession,
                               @Valid @RequestBody UpdateCardRequest updateCardRequest, BindingResult result) throws Exception {

        // Same flow as create: validate, copy same-named fields, then stamp the session user id
        // last.
        releaseError(result);
        EditCardCommand editCardCommand = new EditCardCommand();
        BeanUtils.copyProperties(updateCardRequest, editCardCommand);
        editCardCommand.setMerchantUserId(getUserId(httpSession));
        cardApplication.editCardCommand(editCardCommand);

        return ResponseUtils.success();

    }

    /**
     * 卡券列表查询
     *
     * @param httpSession     session
     * @param cardListRequest 卡券列表参数
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23010")
    public Response search(HttpSession httpSession, @RequestBody CardListRequest cardListRequest) throws Exception {

        CardListCondition cardListCondition = new CardListCondition();
        // Paging values are copied first, and copyProperties then runs over the same condition.
        // Any same-named property on the request overwrites them, and the merchant user id set
        // after both cannot be overridden.
        PageUtils.copyPage(cardListCondition, cardListRequest.getPage());
        BeanUtils.copyProperties(cardListRequest, cardListCondition);
        cardListCondition.setMerchantUserId(getUserId(httpSession));
        PagingResult<CardListDTO> pagingResult = cardQuery.cardList(cardListCondition);

        // Items may be null or empty; the loop is then skipped and an empty list is handed to
        // successPage.
        List<CardListDTO> cardListDTO = pagingResult.getItems();
        List<CardListReponse> cardListReponseArrayList = new ArrayList<>();
        if (cardListDTO != null && cardListDTO.size() > 0) {
            for (CardListDTO cardListDTOs : cardListDTO) {
                // Both strings start empty, so a card whose date info has no timestamps leaves the
                // formatted begin and end dates unset in the response.
                String beginTime = "";
                String endTim = "";
                CardListReponse cardListReponse = new CardListReponse();
                cardListReponse.setCardLogo(cardListDTOs.getCardLogo());
                cardListReponse.setDescription(cardListDTOs.getDescription());
                cardListReponse.setCodeType(cardListDTOs.getCodeType());
                cardListReponse.setDiscountCardId(cardListDTOs.getDiscountCardId());
                cardListReponse.setTitle(cardListDTOs.getTitle());
                cardListReponse.setStatus(cardListDTOs.getStatus());
                cardListReponse.setTotalQuantity(cardListDTOs.getQuantity());
                cardListReponse.setQuantity(cardListDTOs.getQuantity());
                cardListReponse.setVerifyCnt(cardListDTOs.getVerifyCnt());
                cardListReponse.setQrcodeUrl(cardListDTOs.getQrcodeUrl());
                // dateInfo holds JSON text. It is parsed with json-lib once per row and read for
                // type, begin_timestamp, end_timestamp, fixed_term and fixed_begin_term.
                JSONObject jsonObject = JSONObject.fromObject(cardListDTOs.getDateInfo());
                //时间区间
                if (String.valueOf(jsonObject.get("type")) != null && !"DATE_TYPE_FIX_TERM".equals(String.valueOf(jsonObject.get("type")))) {

                    // Every type other than DATE_TYPE_FIX_TERM is treated as a date range. A
                    // missing timestamp becomes an empty string, so that date is skipped below.
                    beginTime = String.valueOf(jsonObject.get("begin_timestamp") == null ? "" : jsonObject.get("begin_timestamp"));
                    endTim = String.valueOf(jsonObject.get("end_timestamp") == null ? "" : jsonObject.get("end_timestamp"));
                    cardListReponse.setDateInfoType(jsonObject.getString("type"));
                    //固定天数
                } else if (String.valueOf(jsonObject.get("type")) != null && "DATE_TYPE_FIX_TERM".equals(String.valueOf(jsonObject.get("type")))) {

                    cardListReponse.setDateInfoType(jsonObject.getString("type"));
                    // fixed_term and fixed_begin_term are read as strings and parsed with
                    // Integer.valueOf. For example, "30" becomes 30, and a non-numeric value
                    // throws NumberFormatException and fails the whole request.
                    String fixedTerm = jsonObject.getString("fixed_term");
                    cardListReponse.setFixedTerm(Integer.valueOf(fixedTerm));
                    String fixedBeginTerm = jsonObject.getString("fixed_begin_term");
                    cardListReponse.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));
                    // beginTime stays empty in this branch, so only an end date is formatted for
                    // fixed-term cards.
                    endTim = String.valueOf(jsonObject.get("end_timestamp") == null ? "" : jsonObject.get("end_timestamp"));

                }

                if (beginTime != null && !"".equals(beginTime)) {
                    // Timestamps are stored in seconds and Date needs milliseconds. For example,
                    // 1500000000 becomes 1500000000000, and non-numeric text makes Long.parseLong
                    // throw.
                    Long begin = Long.parseLong(beginTime) * 1000;
                    // A new SimpleDateFormat is built for each row and formats in the JVM's
                    // default time zone. Locale.CHINA does not change the zone.
                    String beginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                    cardListReponse.setBeginTimestamp(beginDate);
                }
                if (endTim != null && !"".equals(endTim)) {
                    // Same seconds-to-milliseconds step as the begin date, applied to
                    // end_timestamp.
                    Long end = Long.parseLong(endTim) * 1000;
                    String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                    cardListReponse.setEndTimestamp(endDate);
                }
                cardListReponseArrayList.add(cardListReponse);
            }
        }

        // The converted list is returned under the key wxCardListDto, alongside the request's page
        // and the original paging result.
        return ResponseUtils.successPage(cardListRequest.getPage(), pagingResult, "wxCardListDto", cardListReponseArrayList);

    }

    /**
     * 核销卡券列表(核销历史)
     *
     * @param httpSession        session
     * @param useCardListRequest 核销卡券列表请求参数
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/cancel-code-list", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23012")
    public Response cancelList(HttpSession httpSession, @RequestBody UseCardListRequest useCardListRequest) throws Exception {

        UseCardListCondition useCardListCondition = new UseCardListCondition();
        // Same ordering as /search: paging first, then same-named request fields, then the session
        // user id last.
        PageUtils.copyPage(useCardListCondition, useCardListRequest.getPage());
        BeanUtils.copyProperties(useCardListRequest, useCardListCondition);
        useCardListCondition.setMerchantUserId(getUserId(httpSession));
        PagingResult<UseCardListDTO> pagingResult = cardQuery.useCardList(useCardListCondition);

        // Unlike /search, the query's items are returned as they are, under the key cancelListDto,
        // with no conversion.
        return ResponseUtils.successPage(useCardListRequest.getPage(), pagingResult, "cancelListDto", pagingResult.getItems());

    }

    /**
     * 卡券提交审核
     *
     * @param httpSession
     * @param codeId      卡券主键
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/submit-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23011")
    public Response submitCode(HttpSession httpSession,
                               Long codeId) throws Exception {

        // Putting a card needs both the session user id and merchant id, the same pair
        // createAndSubmit sets before createCardAndPut.
        CardPutCommand cardPutCommand = new CardPutCommand();
        cardPutCommand.setCardId(codeId);
        cardPutCommand.setMerchantUserId(getUserId(httpSession));
        cardPutCommand.setMerchantId(getMerchantId(httpSession));

        cardApplication.cardPut(cardPutCommand);

        return ResponseUtils.success();

    }

    /**
     * 判断用户是否授权
     *
     * @param httpSession
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/check-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    public Response checkAuthorization(HttpSession httpSession) throws Exception {

        // The returned value is not used. The response is success once merchantUserIdInfo
        // completes.
        cardQuery.merchantUserIdInfo(getUserId(httpSession));

        return ResponseUtils.success();
    }

    /**
     * 点击卡券领取链接，跳转页面
     *
     * @param httpSession
     * @param discountCardId 卡券主键
     * @return
     * @throws Exception
     */
    @RequestMapping("/redirect-code")
    public ModelAndView pullDownCard(HttpSession httpSession,
                                     Long discountCardId) throws Exception {

        // There is no @Login or @Permissions, so this page is reachable without a session, and the
        // session parameter is not read.
        ModelAndView modelAndView = new ModelAndView();

        CardSignInfoDTO cardSignInfoDTO = cardQuery.cardSignInfo(discountCardId);

        // A null sign-info result means no card matched the id. The error view is shown with a
        // message and no further queries run.
        if (cardSignInfoDTO == null) {

            modelAndView.addObject("message", "卡券不存在");
            modelAndView.setViewName("error/error");
            log.info("领取卡券：卡券不存在");
            return modelAndView;

        } else {

            // Two lookups build the page. The api ticket and discount number feed
            // publicReceiveCard, and the appid and jsapi ticket feed config.
            PublicReceiveCardCondition publicReceiveCardCondition = new PublicReceiveCardCondition();
            publicReceiveCardCondition.setApiTicket(cardSignInfoDTO.getApiTicket());
            publicReceiveCardCondition.setDiscountNumber(cardSignInfoDTO.getDiscountNumber());

            PublicReceiveCardDTO publicReceiveCardDTO = cardQuery.publicReceiveCard(publicReceiveCardCondition);
            log.info("领取卡券 publicReceiveCardDTO：" + JSON.toJSONString(publicReceiveCardDTO));
            //调用 配置
            ConfigCondition configCondition = new ConfigCondition();
            configCondition.setAppid(cardSignInfoDTO.getAppid());
            configCondition.setJsapiTicket(cardSignInfoDTO.getJsapiTicket());
            // The configured URL is concatenated with the id. For example, with id 42 the URL is
            // cardURL followed by "42", and cardURL is empty when wx.cardURL is unset.
            configCondition.setUrl(cardURL + discountCardId);
            ConfigCardDTO configCardDTO = cardQuery.config(configCondition);
            log.info("领取卡券 configCardDTO：" + JSON.toJSONString(configCardDTO));
            // The view reads these two attribute names, chooseAddCard and configCard. /code-sign
            // returns the same two objects in a JSON response.
            modelAndView.addObject("chooseAddCard", publicReceiveCardDTO);
            modelAndView.addObject("configCard", configCardDTO);

            modelAndView.setViewName("redirect-code");

            log.info("跳转页面：领取卡券");
            return modelAndView;

        }

    }

    /**
     * 卡券货架模板
     *
     * @param httpSession session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/code-shelves", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23013")
    public Response shelvesInfo(HttpSession httpSession) throws Exception {

        CardShelvesCondition cardShelvesCondition = new CardShelvesCondition();
        // The shelf template is looked up by session user id. The public /shelves page looks it up
        // by merchant id instead.
        cardShelvesCondition.setMerchantUserId(getUserId(httpSession));
        CardShelvesDTO cardShelvesDTO = cardQuery.ShelvesList(cardShelvesCondition);

        return ResponseUtils.success(cardShelvesDTO);

    }

    /**
     * 卡券货架查询所有卡券名
     *
     * @param httpSession session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/code-all-name", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23014")
    public Response cardAllName(HttpSession httpSession) throws Exception {

        // The session user id is what gets passed, whatever the query method's name says.
        List<CardShelvesListDTO> cardShelvesListDTOS = cardQuery.cardAllByMerchantId(getUserId(httpSession));

        return ResponseUtils.success(cardShelvesListDTOS);

    }

    /**
     * 卡券货架信息保存
     *
     * @param httpSession            session
     * @param saveCodeShelcesRequest 卡券货架信息参数
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/save-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23015")
    public Response saveCode(HttpSession httpSession,
                             SaveCodeShelcesRequest saveCodeShelcesRequest) throws Exception {

        SaveCodeShelcesCommand saveCodeShelcesCommand = new SaveCodeShelcesCommand();

        // Only the announcement, background image and card id are taken from the request; the
        // owner comes from the session.
        saveCodeShelcesCommand.setAnnouncement(saveCodeShelcesRequest.getAnnouncement());
        saveCodeShelcesCommand.setBackgroundImg(saveCodeShelcesRequest.getBackgroundImg());
        saveCodeShelcesCommand.setDiscountCardId(saveCodeShelcesRequest.getDiscountCardId());
        saveCodeShelcesCommand.setMerchantUserId(getUserId(httpSession));

        discountCardShelvesApplication.saveCode(saveCodeShelcesCommand);

        return ResponseUtils.success();

    }

    /**
     * 卡券货架跳转页面
     *
     * @param httpSession session
     * @param identifyId  标识
     * @return
     * @throws Exception
     */
    @RequestMapping("/shelves")
    public ModelAndView shelves(HttpSession httpSession,
                                Long identifyId) throws Exception {

        ModelAndView modelAndView = new ModelAndView();

        // A null or negative identifyId gets the error page, and 0 is accepted.
        if (identifyId != null && identifyId >= 0) {

            CardShelvesCondition cardShelvesCondition = new CardShelvesCondition();
            // identifyId is used as the merchant id in the condition, so this page needs no login.
            cardShelvesCondition.setMerchantId(identifyId);
            CardShelvesDTO cardShelvesDTO = cardQuery.ShelvesList(cardShelvesCondition);

            // The shelf DTO is serialized to a JSON string with fastjson before being put in the
            // model, so the view receives text and not an object.
            modelAndView.addObject("cardShelves", JSON.toJSONString(cardShelvesDTO));

            modelAndView.setViewName("card/card-shelves");

            log.info("跳转页面：卡券货架,标识id为" + identifyId);
            return modelAndView;

        } else {
            log.info("卡券货架：标识id为空");

            modelAndView.addObject("message", "卡券货架标识id不能为空");
            modelAndView.setViewName("error/error");

            return modelAndView;

        }

    }

    /**
     * 卡券签名
     *
     * @param discountCardId 卡券主键
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/code-sign", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response cardHtmlSign(Long discountCardId) throws Exception {

        // Returns the same sign and config data as /redirect-code, but as JSON and without any
        // login check.
        CardSignInfoDTO cardSignInfoDTO = cardQuery.cardSignInfo(discountCardId);

        if (cardSignInfoDTO == null) {

            // A missing card yields error code 100000 instead of an error page.
            return ResponseUtils.error("100000", "卡券不存在");

        } else {

            PublicReceiveCardCondition publicReceiveCardCondition = new PublicReceiveCardCondition();
            publicReceiveCardCondition.setApiTicket(cardSignInfoDTO.getApiTicket());
            publicReceiveCardCondition.setDiscountNumber(cardSignInfoDTO.getDiscountNumber());

            PublicReceiveCardDTO publicReceiveCardDTO = cardQuery.publicReceiveCard(publicReceiveCardCondition);
            log.info("领取卡券 chooseAddCard：" + JSON.toJSONString(publicReceiveCardDTO));
            //调用 配置

            ConfigCondition configCondition = new ConfigCondition();
            configCondition.setAppid(cardSignInfoDTO.getAppid());
            configCondition.setJsapiTicket(cardSignInfoDTO.getJsapiTicket());
            // The URL is built the same way as the page flow, so signatures match the card page
            // URL for this id.
            configCondition.setUrl(cardURL + discountCardId);
            ConfigCardDTO configCardDTO = cardQuery.config(configCondition);
            log.info("领取卡券 configCard：" + JSON.toJSONString(configCardDTO));

            // Both lookup results are wrapped in one response object, mirroring the two model
            // attributes of /redirect-code.
            CardHtmlSignaReponse cardHtmlSignaReponse = new CardHtmlSignaReponse();
            cardHtmlSignaReponse.setChooseAddCard(publicReceiveCardDTO);
            cardHtmlSignaReponse.setConfigCard(configCardDTO);

            return ResponseUtils.success(cardHtmlSignaReponse);

        }

    }

    /**
     * 判断用户是否开通卡券货架
     *
     * @param httpSession
     * @return
     */
    @RequestMapping(value = "/check-shelves", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    public Response checkShelves(HttpSession httpSession) throws Exception {

        // Like /check-code, there is no @Permissions, and the response is success once
        // checkShelves returns.
        cardQuery.checkShelves(getUserId(httpSession));

        return ResponseUtils.success();

    }

    /**
     * The time string is passed as it is, with the session user id; it is not checked or parsed in
     * this method.
     */
    @RequestMapping(value = "/statistical-code", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions("23016")
    public Response wxCardStatistical(HttpSession httpSession,
                                       String time) throws Exception {

        CardStatisticalCondition cardStatisticalCondition = new CardStatisticalCondition();
        cardStatisticalCondition.setMerchantUserId(getUserId(httpSession));
        cardStatisticalCondition.setTime(time);

        CardStatisticalInfoDTO cardStatisticalInfoDTO = cardQuery.cardStatistical(cardStatisticalCondition);

        return ResponseUtils.success(cardStatisticalInfoDTO);

    }

}
