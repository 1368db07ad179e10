/*
 * Runs pre-authorization for QR-code payments: it freezes funds on a payer account, later pays
 * from or releases the frozen amount, and reads, lists and exports freeze records. A freeze
 * request is first normalized by checkFreezeType, which fills in pay type and pay entry, and is
 * then routed to one of two PreAuthPay adapters by that entry. Unfreeze, pay and refresh instead
 * route by the entry stored on the existing freeze record. Results are enriched with a store name
 * and a cashier name resolved from the merchant user id. The pay step writes a freeze-to-order
 * link row that info later reads, and list and export share one condition builder that limits rows
 * to what the requesting user may see.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.PreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthUnfreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PreAuthService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.ListCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.PayCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.SaveNoteCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.UnFreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.UnFreezeStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.FreezeListCondition;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeExportDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.ListDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.UnFreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PreAuthException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PreAuthFailedException;
import com.brivitra.merchant.common.exception.ParameterException;
import com.brivitra.microservice.common.PageResponse;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreUser;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Spring service bean behind PreAuthService; it holds no per-request state, so every method works
 * only on its arguments and the injected mappers.
 */
@Service
public class PreAuthServiceImpl implements PreAuthService {
    /**
     * Two beans share the PreAuthPay type, so Spring picks each one by this field name; renaming
     * either field changes which implementation is injected or makes injection ambiguous.
     */
    @Autowired
    private PreAuthPay preAuthAlipayImpl;
    @Autowired
    private PreAuthPay preAuthWxpayImpl;
    @Autowired
    private AutoPreAuthFreezeMapper autoPreAuthFreezeMapper;
    @Autowired
    private AutoPreAuthUnfreezeMapper autoPreAuthUnfreezeMapper;
    @Autowired
    private AutoPreAuthPayMapper autoPreAuthPayMapper;
    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    @Autowired
    private InStoreMapper inStoreMapper;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private PreAuthFreezeMapper preAuthFreezeMapper;
    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;

    /**
     * Pattern for the pay-time column in export; the freeze-time column writes the same pattern as
     * a literal, so changing this constant alone leaves the two columns formatted differently.
     */
    private static final String DATA_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * checkFreezeType must run first because it mutates the command, setting the pay entry this
     * dispatch reads; a null reply from either adapter is treated as an unknown outcome and raised
     * as a failure rather than returned.
     */
    @Override
    public FreezeDTO freeze(@Valid FreezeCommand freezeCommand) {
        //检查
        checkFreezeType(freezeCommand);
        // 根据支付入口调对应的接口
        FreezeDTO dto;
        if (freezeCommand.getPayEntry() == PayEntry.ALIPAY) {//支付宝入口
            dto = preAuthAlipayImpl.freeze(freezeCommand);
            if (dto == null) {
                throw new PreAuthFailedException("冻结返回状态未知，请联系技术协调解决");
            }
        } else if (freezeCommand.getPayEntry() == PayEntry.WXPAY) {//微信入口
            dto = preAuthWxpayImpl.freeze(freezeCommand);
            if (dto == null) {
                throw new PreAuthFailedException("冻结返回状态未知，请联系技术协调解决");
            }
        } else {
            throw new PreAuthFailedException("暂不支持此支付入口");
        }
        // The enum's numeric value is narrowed to a byte for the DTO, so entry codes are expected
        // to fit in a byte.
        dto.setPayEntry((byte) freezeCommand.getPayEntry().value);
        // Store and cashier names are looked up separately, and each lookup loads the merchant
        // user row again.
        dto.setStoreName(getStoreName(freezeCommand.getMerchantUserId()));
        dto.setRealname(getRealName(freezeCommand.getMerchantUserId()));
        return dto;
    }

    /**
     * 冻结下单条件验证
     *
     * @param freezeCommand
     */
    private void checkFreezeType(FreezeCommand freezeCommand) {
        // A missing channel or 0 both default to channel 1.
        if (freezeCommand.getChannel() == null || freezeCommand.getChannel() == 0) {
            freezeCommand.setChannel(1);
        }
        // Precedence matters: a request carrying face code, order number and openid is treated as
        // a WXPAY face payment even if it also carries an fToken or authCode; only without all
        // three does fToken mean an ALIPAY face payment, and only without both does authCode
        // apply.
        if (freezeCommand.getFaceCode() != null
                && freezeCommand.getOrderNumber() != null
                && freezeCommand.getOpenid() != null) {
            freezeCommand.setPayType(PayType.FACE_PAY);//支付类型
            freezeCommand.setPayEntry(PayEntry.WXPAY);//支付入口
        } else if (freezeCommand.getFToken() != null) {
            freezeCommand.setPayType(PayType.FACE_PAY);//支付类型
            freezeCommand.setPayEntry(PayEntry.ALIPAY);//支付入口
        } else if (freezeCommand.getAuthCode() != null) {
            if (freezeCommand.getPayType() == null) {
                freezeCommand.setPayType(PayType.SCAN_PAY); //支付类型
            }
            freezeCommand.setPayEntry(PayEntry.getPayEntry(orderBasicInfoQuery.getPayType(freezeCommand.getAuthCode()))); //支付入口
        } else {
            // Reached when none of the three credential sets is present, so a freeze always leaves
            // here with pay type and entry set.
            throw new PreAuthException("authcode或者fToken或者[facecode,ordernumber,openid]不能为空");
        }
    }

    /**
     * 解冻
     *
     * @param unFreezeCommand
     * @return
     */
    @Override
    public UnFreezeDTO unfreeze(@Valid UnFreezeCommand unFreezeCommand) {
        //根据冻结单查询到的支付入口调对应的接口
        PayEntry payEntry = getFreezeEntryById(unFreezeCommand.getId());
        // The entry comes from the stored freeze record, not from the command, so an unfreeze is
        // always sent to the adapter that made the freeze; any other entry value falls out of the
        // switch to the failure below.
        switch (payEntry) {
            case ALIPAY: {
                //调接口
                return preAuthAlipayImpl.unfreeze(unFreezeCommand);
            }
            case WXPAY: {
                //调接口
                return preAuthWxpayImpl.unfreeze(unFreezeCommand);
            }
        }
        throw new PreAuthFailedException("暂不支持此支付入口");
    }

    /**
     * 消费
     *
     * @param payCommand
     * @return
     */
    @Override
    public PayDTO pay(@Valid PayCommand payCommand) {
        //根据冻结单查询到的支付入口调对应的接口
        PayEntry payEntry = getFreezeEntryById(payCommand.getId());
        // Same routing as unfreeze: the stored freeze record decides which adapter handles the
        // consumption.
        PayDTO payDTO = null;
        switch (payEntry) {
            case ALIPAY: {
                //调接口
                payDTO = preAuthAlipayImpl.pay(payCommand);
                break;
            }
            case WXPAY: {
                //调接口
                payDTO = preAuthWxpayImpl.pay(payCommand);
                break;
            }
            default:
                throw new PreAuthFailedException("暂不支持此支付入口");
        }
        // Only a successful reply that is not flagged isManayFreeze gets a link row; info reads
        // these rows to find the pay order and compute the released amount, so skipping this
        // insert hides the payment from the freeze detail.
        if (payDTO != null && payDTO.isManayFreeze() == false) {
            //支付信息中间表
            AutoPreAuthPay pay = new AutoPreAuthPay();
            // The row stores the pay order id and the real paid amount from the adapter's order
            // result, tying one freeze id to one consumption.
            pay.setOrderId(payDTO.getOrderPayResult().getId());
            pay.setFreezeId(payDTO.getFreezeId());
            pay.setAmount(payDTO.getOrderPayResult().getRealPayAmount());
            pay.setCreateTime(new Date());
            pay.setUpdateTime(new Date());
            autoPreAuthPayMapper.insertSelective(pay);
        }
        return payDTO;
    }

    /**
     * 保存备注
     *
     * @param saveNoteCommand
     */
    @Override
    public void saveNote(SaveNoteCommand saveNoteCommand) {
        //根据ID查询是否存在
        AutoPreAuthFreeze freeze = getFreezeById(saveNoteCommand.getId());
        //修改备注
        freeze.setNote(saveNoteCommand.getNote());
        //修改
        autoPreAuthFreezeMapper.updateByPrimaryKeySelective(freeze);
    }

    /**
     * 冻结单详情
     *
     * @param id
     * @return
     */
    @Override
    public InfoDTO info(Long id) {
        //查询
        InfoDTO dto = new InfoDTO();
        // Missing ids raise the not-found error from getFreezeById before any field is copied.
        AutoPreAuthFreeze freeze = getFreezeById(id);
        dto.setId(freeze.getId());
        dto.setMerchantUserId(freeze.getMerchantUserId());
        dto.setFreezeAmount(freeze.getAmount());
        dto.setAuthNo(freeze.getAuthNo());
        // Times are returned as epoch milliseconds; a freeze without a freeze time leaves the
        // field unset.
        if (freeze.getFreezeTime() != null) {
            dto.setFreezeTime(freeze.getFreezeTime().getTime());
        }
        dto.setNote(freeze.getNote());
        dto.setStatus(freeze.getStatus());
        dto.setPayEntry(freeze.getPayEntry());
        // Stored codes are turned into display names through the shared enums, so a stored code
        // with no matching enum entry would fail here.
        dto.setPayEntryText(PayEntry.getPayEntry(freeze.getPayEntry().intValue()).name);
        dto.setPayType(freeze.getPayType());
        dto.setPayTypeText(PayType.getPayType(freeze.getPayType()).name);
        dto.setPayTerminal(freeze.getPayTerminal());
        // The terminal name falls back to an empty string when the code has no matching
        // PayTerminal.
        dto.setPayTerminalText(Optional.ofNullable(PayTerminal.getPayTerminal(freeze.getPayTerminal().intValue()))
                .map(payTerminal -> payTerminal.name)
                .orElse(""));

        //查询解冻信息
        AutoPreAuthUnfreezeExample example = new AutoPreAuthUnfreezeExample();
        // Only successful unfreeze rows count; if several exist, the last element of the result
        // list supplies the released amount.
        example.createCriteria().andFreezeIdEqualTo(freeze.getId()).andStatusEqualTo(UnFreezeStatus.SUCCESS.value);
        List<AutoPreAuthUnfreeze> unfreezes = autoPreAuthUnfreezeMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(unfreezes)) {
            AutoPreAuthUnfreeze unfreeze = unfreezes.get(unfreezes.size() - 1);
            dto.setThawAmount(unfreeze.getAmount());
        }

        //查询消费订单信息
        AutoPreAuthPayExample payExample = new AutoPreAuthPayExample();
        // All link rows for this freeze are read and the last element is used, the one written by
        // the pay step for this freeze.
        payExample.createCriteria().andFreezeIdEqualTo(freeze.getId());
        List<AutoPreAuthPay> pays = autoPreAuthPayMapper.selectByExample(payExample);
        if (!CollectionUtils.isEmpty(pays)) {
            AutoPreAuthPay pay = pays.get(pays.size() - 1);
            PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(pay.getOrderId()));
            dto.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
            // The paid amount goes through a double before becoming a BigDecimal, so it carries
            // whatever precision that conversion yields.
            dto.setRealPayAmount(BigDecimal.valueOf(payOrder.getPayment().getRealPayAmount().getValue().doubleValue()));
            // For WXPAY the pay time is taken from when the link row was created; for other
            // entries it is the payment time held on the pay order.
            if (PayEntry.WXPAY.value == freeze.getPayEntry()) {
                dto.setPayTime(pay.getCreateTime().getTime());
            } else {
                dto.setPayTime(payOrder.getPayment().getPayTime().getTime());
            }
            //解冻金额 = 冻结金额 - 支付金额
            if (dto.getThawAmount() == null) {
                dto.setThawAmount(freeze.getAmount().subtract(BigDecimal.valueOf(payOrder.getPayment().getRealPayAmount().getValue().doubleValue())));
            }
        }

        //查询门店名称
        dto.setStoreName(getStoreName(dto.getMerchantUserId()));
        //查询收银员
        dto.setRealname(getRealName(dto.getMerchantUserId()));
        return dto;
    }

    /**
     * 刷新状态
     *
     * @param refreshCommand
     * @return
     */
    @Override
    public InfoDTO refresh(RefreshCommand refreshCommand) {
        // Each case replaces this object with the adapter's result, and an unsupported entry
        // throws before it is used.
        InfoDTO dto = new InfoDTO();
        //根据ID查询冻结单
        PayEntry payEntry = getFreezeEntryById(refreshCommand.getId());
        //根据冻结支付入口调用接口
        switch (payEntry) {
            case ALIPAY:
                dto = preAuthAlipayImpl.refresh(refreshCommand);
                break;
            case WXPAY:
                dto = preAuthWxpayImpl.refresh(refreshCommand);
                break;
            default:
                throw new PreAuthException("不支持的支付方式");
        }
        // Store and cashier lookups use the merchant user id the adapter put on its result, so the
        // adapter must fill that field.
        dto.setPayEntry((byte) payEntry.value);
        dto.setStoreName(getStoreName(dto.getMerchantUserId()));
        dto.setRealname(getRealName(dto.getMerchantUserId()));
        return dto;
    }

    @Override
    public PageResponse<ListDTO> list(@RequestBody ListCommand listCommand) {
        // The condition is built before paging starts so its own user lookups are not the query
        // PageHelper pages.
        FreezeListCondition condition = listCommandToCondition(listCommand);
        //查询列表
        Page<ListDTO> page = PageHelper.startPage(listCommand.getPageNO(), listCommand.getPageSize(), true);
        List<ListDTO> list = preAuthFreezeMapper.queryFreezeList(condition);
        if (!CollectionUtils.isEmpty(list)) {
            // The collected list is not kept: the lambda changes each element in place, scaling
            // freeze time by 1000 (1500 becomes 1500000), and collect is what makes it run over
            // every element.
            list.stream()
                    .map(listDTO -> {
                        if (listDTO.getFreezeTime() != null) {
                            listDTO.setFreezeTime(listDTO.getFreezeTime() * 1000L);
                        }
                        return listDTO;
                    })
                    .collect(Collectors.toList());
            return new PageResponse<ListDTO>(page.getTotal(), list);
        }
        // An empty page still reports the total from the count query.
        return new PageResponse<ListDTO>(page.getTotal(), new ArrayList<>());
    }

    @Override
    public void export(ListCommand listCommand, OutputStream out) {
        // Export uses the same user scoping and filters as list, but without paging, so every
        // matching row is written.
        FreezeListCondition condition = listCommandToCondition(listCommand);
        List<FreezeExportDTO> list = preAuthFreezeMapper.queryFreezeExportList(condition);
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            // The CSV is encoded as GBK, and every line, the header included, ends with a bare
            // carriage return.
            osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
            bw.append("序号").append(",")
                    .append("授权单号").append(",")
                    .append("支付单号").append(",")
                    .append("冻结金额").append(",")
                    .append("冻结状态").append(",")
                    .append("冻结时间").append(",")
                    .append("冻结入口").append(",")
                    .append("冻结终端").append(",")
                    .append("冻结方式").append(",")
                    .append("解冻金额").append(",")
                    .append("支付金额").append(",")
                    .append("支付状态").append(",")
                    .append("支付时间").append(",")
                    .append("支付入口").append(",")
                    .append("支付终端").append(",")
                    .append("支付方式").append(",")
                    .append("门店名称").append(",")
                    .append("收银员").append(",")
                    .append("订单备注")
                    .append("\r");
            //拼接行
            if (!CollectionUtils.isEmpty(list)) {
                // The first column is a running sequence number from 1, not a database id.
                int id = 1;
                for (FreezeExportDTO data : list) {
                    // Released amount defaults to the stored thaw amount, or "0" when none is
                    // stored.
                    String thawAmount = data.getThawAmount() == null ? "0" : data.getThawAmount().toPlainString();
                    // For completed freezes with no stored thaw amount but a paid amount, the
                    // released amount is derived as freeze minus paid, for example 100.00 minus
                    // 80.00 gives 20.00.
                    if (FreezeStatus.COMPLETE.value.equals(data.getStatus())) {
                        if (data.getThawAmount() == null && data.getRealPayAmount() != null) {
                            thawAmount = data.getFreezeAmount().subtract(data.getRealPayAmount()).toPlainString();
                        }
                    }
                    // Auth and order numbers are written with a leading tab inside the cell; codes
                    // are mapped to display names, with an "unknown" label when a code has no enum
                    // match and an empty cell when the value is null.
                    bw.append(String.valueOf(id++)).append(",")
                            .append("\t").append(data.getAuthNo() == null ? "" : data.getAuthNo()).append(",")
                            .append("\t").append(data.getOrderNumber() == null ? "" : data.getOrderNumber()).append(",")
                            .append(data.getFreezeAmount() == null ? "0" : data.getFreezeAmount().toPlainString()).append(",")
                            .append(data.getStatus() == null ? "未知状态" :
                                    Optional.ofNullable(FreezeStatus.getStatus(data.getStatus()))
                                            .map(freezeStatus -> freezeStatus.name)
                                            .orElse("未知状态")).append(",")
                            .append(data.getFreezeTime() == null ? "" : DateFormatUtils.format(data.getFreezeTime(), "yyyy/MM/dd HH:mm:ss")).append(",")
                            .append(data.getFreezeType() == null ? "" :
                                    Optional.ofNullable(PayType.getPayType(data.getFreezeType()))
                                            .map(payType -> payType.name)
                                            .orElse("未知入口")).append(",")
                            .append(data.getFreezeTerminal() == null ? "" :
                                    Optional.ofNullable(PayTerminal.getPayTerminalByCode(
                                            data.getFreezeTerminal().byteValue()))
                                            .map(payTerminal -> payTerminal.name)
                                            .orElse("未知终端")).append(",")
                            .append(data.getFreezeEntry() == null ? "" :
                                    Optional.ofNullable(PayEntry.getPayEntry(data.getFreezeEntry().intValue()))
                                            .map(payEntry -> payEntry.name)
                                            .orElse("未知方式")).append(",")
                            .append(thawAmount).append(",")
                            .append(data.getRealPayAmount() == null ? "0" : data.getRealPayAmount().toPlainString()).append(",")
                            .append(data.getPayStatus() == null ? "" :
                                    Optional.ofNullable(PayOrder.Status.getStatusByCode(data.getPayStatus().byteValue()))
                                            .map(status -> status.getName())
                                            .orElse("未知状态")).append(",")
                            .append(data.getPayTime() == null ? "" : DateFormatUtils.format(data.getPayTime(), DATA_FORMAT)).append(",")
                            .append(data.getPayType() == null ? "" :
                                    Optional.ofNullable(PayType.getPayType(data.getPayType()))
                                            .map(payType -> payType.name)
                                            .orElse("未知入口")).append(",")
                            .append(data.getPayTerminal() == null ? "" :
                                    Optional.ofNullable(PayTerminal.getPayTerminalByCode(data.getPayTerminal().byteValue()))
                                            .map(payTerminal -> payTerminal.name)
                                            .orElse("未知终端")).append(",")
                            .append(data.getPayEntry() == null ? "" :
                                    Optional.ofNullable(PayEntry.getPayEntry(data.getPayEntry().intValue()))
                                            .map(payEntry -> payEntry.name)
                                            .orElse("未知方式")).append(",")
                            .append(data.getStoreName() == null ? "" : csvField(data.getStoreName())).append(",")
                            .append(data.getUsername() == null ? "" : csvField(data.getUsername())).append(",")
                            .append(data.getNote() == null ? "" : csvField(data.getNote()))
                            .append("\r");
                }
            }
        } catch (Exception e) {
            // Any failure while writing is rethrown unchecked with the original exception as
            // cause, so the caller sees the export fail instead of getting a partial file reported
            // as success.
            throw new IllegalStateException(e);
        } finally {
            // Closing the buffered writer flushes the buffered rows; without it the tail of the
            // file can be lost.
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    // Close failures are only printed, so a cleanup error never replaces the
                    // exception raised from the try block.
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's output stream is closed here as well, so callers must not write to it
            // after export returns.
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Quotes a value only when it holds a comma, double quote, carriage return or line feed,
     * doubling inner quotes: a"b,c becomes "a""b,c". Only store name, user name and note go
     * through it.
     */
    private static String csvField(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\r") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * A merchant user with no store user id is a merchant-level account and gets the merchant's
     * name; otherwise the name comes from the store linked to its store user.
     */
    private String getStoreName(Long merchantUserId) {
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(merchantUserId);
        if (merchantUser.getStoreUserId() == null) {
            InMerchant merchant = inMerchantMapper.selectByPrimaryKey(merchantUser.getMerchantId());
            return merchant.getName();
        } else {
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
            InStore store = inStoreMapper.selectByPrimaryKey(storeUser.getStoreId());
            return store.getStoreName();
        }
    }

    /**
     * Follows the same split as getStoreName: a merchant-level account gets the merchant's
     * contact, a store account gets the store user's real name.
     */
    private String getRealName(Long merchantUserId) {
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(merchantUserId);
        if (merchantUser.getStoreUserId() == null) {
            InMerchant merchant = inMerchantMapper.selectByPrimaryKey(merchantUser.getMerchantId());
            return merchant.getContact();
        } else {
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
            return storeUser.getRealname();
        }
    }

    private AutoPreAuthFreeze getFreezeById(Long id) {
        AutoPreAuthFreeze freeze = autoPreAuthFreezeMapper.selectByPrimaryKey(id);
        if (freeze == null) {
            // Every freeze-based operation relies on this check, so callers never see a null
            // record.
            throw new BaseException("", "未找到冻结单");
        }
        return freeze;
    }

    private PayEntry getFreezeEntryById(Long id) {
        AutoPreAuthFreeze freeze = getFreezeById(id);
        // Converts the stored byte entry code to the enum that unfreeze, pay and refresh switch
        // on.
        return PayEntry.getPayEntry(freeze.getPayEntry().intValue());
    }

    /**
     * 封装查询条件
     *
     * @param listCommand
     * @return
     */
    private FreezeListCondition listCommandToCondition(ListCommand listCommand) {
        //根据当前用户身份限定查询范围
        FreezeListCondition condition = new FreezeListCondition();
        // Scope depends on the account: a merchant-level user sees the whole merchant, a store
        // user of type 1 sees the whole store, and any other store user sees only rows under its
        // own merchant user id.
        InMerchantUser inMerchantUser = inMerchantUserMapper.selectByPrimaryKey(listCommand.getMerchantUserId());
        if (inMerchantUser == null) {
            throw new PreAuthException("商户用户不存在");
        }
        if (inMerchantUser.getStoreUserId() == null) {
            condition.setMerchantId(inMerchantUser.getMerchantId());
        } else {
            InStoreUser inStoreUser = inStoreUserMapper.selectByPrimaryKey(inMerchantUser.getStoreUserId());
            if (inStoreUser == null) {
                throw new PreAuthException("门店用户不存在");
            }
            if (inStoreUser.getType().byteValue() == 1) {
                condition.setStoreId(inStoreUser.getStoreId());
            } else {
                condition.setMerchantUserId(inMerchantUser.getId());
            }
        }
        // A 28-character auth number is matched on its own and every other filter is ignored;
        // shorter or longer values are combined with the remaining filters.
        if (listCommand.getAuthNo() != null && listCommand.getAuthNo().length() == 28) {
            condition.setAuthNo(listCommand.getAuthNo());
        } else {
            if (listCommand.getAuthNo() != null && !"".equals(listCommand.getAuthNo())) {
                condition.setAuthNo(listCommand.getAuthNo());
            }
            if (listCommand.getOrderNumber() != null && !"".equals(listCommand.getOrderNumber())) {
                condition.setOrderNumber(listCommand.getOrderNumber());
            }
            if (listCommand.getNote() != null && !"".equals(listCommand.getNote())) {
                condition.setNote(listCommand.getNote());
            }
            // A status or pay entry of -1 means no filter on that field, and start or end times of
            // 0 or below are ignored.
            if (listCommand.getStatus() != null && listCommand.getStatus() != (byte) -1) {
                condition.setStatus(listCommand.getStatus());
            }
            if (listCommand.getPayStartTime() != null && listCommand.getPayStartTime() > 0) { //开始时间
                condition.setPayStartTime(new Date(listCommand.getPayStartTime()));
            }
            if (listCommand.getPayEndTime() != null && listCommand.getPayEndTime() > 0) { //结束时间
                condition.setPayEndTime(new Date(listCommand.getPayEndTime()));
            }
            if (listCommand.getPayEntry() != null && listCommand.getPayEntry() != (byte) -1) {
                condition.setPayEntry(listCommand.getPayEntry());
            }
        }
        return condition;
    }

    /**
     * 根据授权码前缀判断支付入口
     *
     * @param authCode
     * @return
     */
    private PayEntry checkAuthCode(String authCode) {
        String code = authCode.substring(0, 2);
        if (code == null && !"".equals(code)) {
            throw new ParameterException("用户授权码不能为空");
        }
        if ("10".equals(code) || "11".equals(code) || "12".equals(code)
                || "13".equals(code) || "14".equals(code) || "15".equals(code)) {
            return PayEntry.WXPAY;
        } else if ("25".equals(code) || "26".equals(code) || "27".equals(code)
                || "28".equals(code) || "29".equals(code) || "30".equals(code)) {
            return PayEntry.ALIPAY;
        }
        throw new ParameterException("用户授权码有误");
    }

}
