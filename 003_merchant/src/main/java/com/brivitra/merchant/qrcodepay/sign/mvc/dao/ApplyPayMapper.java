/*
 * MyBatis mapper for applying to pay channels. It lists channels, either all of them or those for
 * one merchant, and reads a merchant's LaCara sign-up record. Its four check queries return
 * existing LaCara and XingYe sign-up rows for a merchant and channel id. Because the checks return
 * lists, an empty list means no earlier sign-up on that channel.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao;

import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignXingYeAccount;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApplyPayMapper {

    /**
     * Scoped to one merchant, unlike payChannelList below, which takes no filter.
     */
    public List<ApplyPayChannelDto> selectPayChannel(@Param("merchantId") Long merchantId);

    public List<ApplyPayChannelDto> payChannelList();

    /**
     * 根据商户id查询拉卡拉进件信息
     * @param id
     * @return
     */
    public AgentSignLaCara getSignLaCaraInfoByMerchantId(@Param("merchantId") Long id);
    /**
     * 检查商户进件该渠道时 进行该通道签约情况
     * @return
     */
    public List<AgentSignLaCara> checkLkalaRepeat(@Param("merchantId")Long merchantId,@Param("payChannelId")Integer payChannelId);

    /**
     * 检查商户进件该渠道时 进行该通道签约情况
     * @return
     */
    public List<AgentSignXingYeMerchantDetail> checkXYBankRepeat(@Param("merchantId")Long merchantId, @Param("payChannelId")Integer payChannelId);

    /**
     * 检查商户进件该渠道时 进行该通道签约情况
     * @return
     */
    public List<AgentSignXingYeAccount> checkXYBankAccountRepeat(@Param("merchantId")Long merchantId,@Param("payChannelId")Integer payChannelId);

    /**
     * 检查商户进件该渠道时 进行该通道签约情况
     * @return
     */
    public List<AgentSignXingYeMerchant> checkXYBankMerchantRepeat(@Param("merchantId")Long merchantId,@Param("payChannelId")Integer payChannelId);

}
