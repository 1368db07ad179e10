/*
 * Handles a merchant user's pay-channel applications and terminal lookups. Each public method
 * first turns the merchant user id it receives into a merchant id through merchantIdOf, which
 * throws IllegalOperationException when no such user exists. It then works on merchant-level rows:
 * channel applications through ApplyPayMapper and AgentPayMerchantChannelMapper, and devices
 * through AgentLaCaraDeviceMapper. Terminal lists are paged in memory after all of the merchant's
 * devices have been loaded.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.impl;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.ApplyPayMapper;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.ApplyPayService;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalListDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.exception.IllegalOperationException;
import com.brivinia.partner.platform.dao.AgentLaCaraDeviceMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentPayChannelMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantChannelMapper;
import com.brivinia.partner.platform.model.AgentLaCaraDevice;
import com.brivinia.partner.platform.model.AgentLaCaraDeviceCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentPayMerchantChannel;
import com.brivinia.partner.platform.model.AgentSignLaCara;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 支付通道申请服务
 */
@Service
public class ApplyPayServiceImpl implements ApplyPayService {

    @Autowired
    private ApplyPayMapper applyPayMapper;

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private AgentPayChannelMapper agentPayChannelMapper;

    @Autowired
    private AgentPayMerchantChannelMapper agentPayMerchantChannelMapper;

    @Autowired
    private AgentLaCaraDeviceMapper agentLaCaraDeviceMapper;

    /**
     * 申请通道：登记商户与通道的关系，状态为申请中
     */
    @Override
    @Transactional
    public void applyPay(Long merchantUserInfoId, int paymentMethod) throws Exception {
        // The user lookup runs before the channel check, so an unknown user fails even when the
        // channel exists.
        Long merchantId = merchantIdOf(merchantUserInfoId);
        // Rejects a channel id that has no row in the channel table, before anything is written.
        if (agentPayChannelMapper.selectByPrimaryKey(paymentMethod) == null) {
            throw new IllegalOperationException();
        }
        // Makes the call idempotent. If a listed channel with this id already has a non-null
        // isSigned (0 while applying, 1 when signed), the method returns without inserting; a null
        // isSigned means the channel has not been applied for, so the loop continues.
        for (ApplyPayChannelDto channel : applyPayMapper.selectPayChannel(merchantId)) {
            if (channel.getPayChannelId() == paymentMethod && channel.getIsSigned() != null) {
                // 已申请过该通道
                return;
            }
        }
        // The check above and this insert run in the same transaction, because of @Transactional
        // on the method.
        AgentPayMerchantChannel record = new AgentPayMerchantChannel();
        record.setMerchantId(merchantId);
        record.setPayChannelId(paymentMethod);
        // Status 0 marks the application as in progress, matching the isSigned codes documented on
        // ApplyPayChannelDto.
        record.setIsSigned((byte) 0);
        agentPayMerchantChannelMapper.insertSelective(record);
    }

    /**
     * 查询各通道及商户的申请情况
     */
    @Override
    public List<ApplyPayChannelDto> selectPayChannel(Long merchantId) throws Exception {
        // 调用方传入的是商户用户ID
        return applyPayMapper.selectPayChannel(merchantIdOf(merchantId));
    }

    /**
     * 查询申请通过的终端号（分页）
     */
    @Override
    public ApplyTerminalListDto selectTerminalList(Long merchantUserInfoId, Page page) throws Exception {
        // Loads every device of the merchant, newest id first; the page slicing happens below, not
        // in the query.
        AgentLaCaraDeviceCriteria criteria = new AgentLaCaraDeviceCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantIdOf(merchantUserInfoId));
        criteria.setOrderByClause("id desc");
        List<AgentLaCaraDevice> devices = agentLaCaraDeviceMapper.selectByExample(criteria);

        // The total is the count of all devices, taken before the page is cut.
        page.setTotalCount(devices.size());
        List<ApplyTerminalDto> terminals = new ArrayList<>();
        // Example: with 25 devices, offset 20 and limit 10, end is min(25, 30) = 25, so rows 20 to
        // 24 are returned. An offset past the end gives an empty list, and a negative offset
        // starts at 0.
        int end = Math.min(devices.size(), page.getOffset() + page.getLimit());
        for (int i = Math.max(page.getOffset(), 0); i < end; i++) {
            AgentLaCaraDevice device = devices.get(i);
            ApplyTerminalDto dto = new ApplyTerminalDto();
            dto.setId(device.getId());
            dto.setDeviceCode(device.getDeviceCode());
            dto.setSignLaCaraId(device.getSignLaCaraId());
            terminals.add(dto);
        }
        ApplyTerminalListDto result = new ApplyTerminalListDto();
        result.setApplyTerminalDtos(terminals);
        result.setPage(page);
        return result;
    }

    /**
     * 查询商户在该通道的终端申请信息
     */
    @Override
    public ApplyTerminalDto selectTerminalInfo(Long merchantUserInfoId, Integer paymentMethod) throws Exception {
        // Uses only the first signing record that matches the merchant and channel; no records
        // means null is returned, not an empty DTO.
        List<AgentSignLaCara> signs = applyPayMapper.checkLkalaRepeat(merchantIdOf(merchantUserInfoId), paymentMethod);
        if (signs.isEmpty()) {
            return null;
        }
        AgentSignLaCara sign = signs.get(0);
        ApplyTerminalDto dto = new ApplyTerminalDto();
        dto.setSignLaCaraId(sign.getId());
        dto.setMchId(sign.getMchId());
        dto.setPayChannelId(sign.getPayChannelId());

        AgentLaCaraDeviceCriteria criteria = new AgentLaCaraDeviceCriteria();
        // Finds devices by signing record id, not by merchant, so only terminals tied to this
        // signing are considered.
        criteria.createCriteria().andSignLaCaraIdEqualTo(sign.getId());
        List<AgentLaCaraDevice> devices = agentLaCaraDeviceMapper.selectByExample(criteria);
        // Copies only the first device; with none, id and deviceCode stay null while the signing
        // fields are still returned.
        if (!devices.isEmpty()) {
            dto.setId(devices.get(0).getId());
            dto.setDeviceCode(devices.get(0).getDeviceCode());
        }
        return dto;
    }

    /**
     * Shared by every public method: loads the merchant user by primary key and returns its
     * merchant id, or throws IllegalOperationException when the user is missing.
     */
    private Long merchantIdOf(Long merchantUserInfoId) throws IllegalOperationException {
        AgentMerchantUser user = agentMerchantUserMapper.selectByPrimaryKey(merchantUserInfoId);
        if (user == null) {
            throw new IllegalOperationException();
        }
        return user.getMerchantId();
    }
}
