package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.merchant.weixinmp.ddd.application.command.CardPutCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.CreateCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.DeleteCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditQuantityCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.UseCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.request.RefreshCodeReq;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring joins this class-level path to each method path, so createCard is served as POST
 * "/business-CardApplication/createCard"; renaming either part changes the URL every client calls.
 * Every method is both a POST endpoint and transactional, so the create-and-put, edit, delete,
 * stock and code operations each commit or roll back as one unit. Under Spring's default rules
 * only unchecked exceptions and errors roll back; a checked exception thrown through these "throws
 * Exception" signatures leaves the transaction to commit.
 */
@RequestMapping("/business-CardApplication")
public interface CardApplication {


    /**
     * 创建优惠券
     * @param createCardCommand 创建优惠券所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/createCard",method = RequestMethod.POST)
    void createCard(CreateCardCommand createCardCommand)throws Exception;

    /**
     * 创建优惠券并投放
     * @param createCardCommand 创建优惠券所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/createCardAndPut",method = RequestMethod.POST)
    void createCardAndPut(CreateCardCommand createCardCommand)throws Exception;

    /**
     *   修改优惠券
     * @param editCardCommand 修改所需参数
     * @throws Exception 异常处理
     */
    @Transactional
    @RequestMapping(value = "/editCardCommand",method = RequestMethod.POST)
    void editCardCommand(EditCardCommand editCardCommand)throws Exception;

    /**
     * 优惠券投放
     * @param cardPutCommand 优惠券投放所需信息
     * @throws Exception 异常处理
     */
    @Transactional
    @RequestMapping(value = "/cardPut",method = RequestMethod.POST)
    void cardPut(CardPutCommand cardPutCommand)throws Exception;

    /**
     * 删除优惠券
     * @param deleteCardCommand 删除所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/deleteCard",method = RequestMethod.POST)
    void deleteCard(DeleteCardCommand deleteCardCommand)throws Exception;

    /**
     * 修改库存
     * @param editQuantityCommand 所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/editQuantity",method = RequestMethod.POST)
    void editQuantity(EditQuantityCommand editQuantityCommand)throws Exception;

    /**
     * 核销会员码
     * @param useCardCommand 所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/useCode",method = RequestMethod.POST)
    void useCode(UseCardCommand useCardCommand)throws Exception;

    /**
     * 刷新会员码
     * @param request 所需参数
     * @throws Exception 异常
     */
    @Transactional
    @RequestMapping(value = "/refreshCode",method = RequestMethod.POST)
    void refreshCode(RefreshCodeReq request)throws Exception;
}
