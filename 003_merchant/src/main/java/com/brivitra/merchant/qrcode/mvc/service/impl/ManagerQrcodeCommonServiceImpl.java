/*
 * Manages a store's QR codes for the signed-in user: each method loads that user's merchant and
 * store through the user service and scopes its reads or writes to that pair. Lookups and listings
 * go through merchantQrcodeCommonMapper, while inserts and updates go through the
 * AgentQrcodeMapper field. Single-record operations load the row by id and compare its merchant
 * and store with the user's via belongsTo, raising QrcodeNotExistsException on a mismatch. Listed
 * rows get a text built from the configured commit URL plus the row id.
 */
package com.brivitra.merchant.qrcode.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcode.mvc.dao.MerchantQrcodeCommonMapper;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.ManagerQrcodeCommonService;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeManagerForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeManagerForm;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeAlreadyExistsException;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeNotExistsException;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ManagerQrcodeCommonServiceImpl implements ManagerQrcodeCommonService {

    @Autowired
    private MerchantQrcodeCommonMapper merchantQrcodeCommonMapper;
    /**
     * Write path: add inserts, and edit, disable and enable update, through this mapper; every
     * read uses merchantQrcodeCommonMapper instead.
     */
    @Autowired
    private AgentQrcodeMapper merchantQrcodeMapper;
    @Autowired
    private UserService userService;

    //二维码路径
    @Value("${wxPay.commitUrl:}")
    private String commitUrl;

    /**
     * Replaces a null vo, page or filter with empty ones, then overwrites the filter's merchant
     * and store with the caller's, so any ids the client sent for those fields are ignored.
     */
    @Override
    public MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception {
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        try {
            //判断非空
            vo = vo == null ? new MerchantQrcodeCommonVO() : vo;
            Page page = vo.getPage() == null ? new Page() : vo.getPage();
            MerchantQrcodeCommon mqc = vo.getMerchantQrcodeCommon() == null ? new MerchantQrcodeCommon() : vo.getMerchantQrcodeCommon();
            //得到用户信息
            MerchantUserCommon muc = userService.getMyInfo(userId);
            vo.setPage(page);
            mqc.setMerchantId(muc.getMerchantId());
            mqc.setStoreId(muc.getStoreId());
            vo.setMerchantQrcodeCommon(mqc);
            //查询二维码总数
            int totalcount = merchantQrcodeCommonMapper.managerSearchCount(vo);
            // The total is stored on the page before the rows are fetched, and the row query is
            // skipped when it is 0, which leaves an empty list.
            page.setTotalCount(totalcount);
            result.setPage(page);
            List<MerchantQrcodeCommon> mq = new ArrayList<>();
            if (totalcount != 0) {
                mq = merchantQrcodeCommonMapper.managerSearch(vo);
            }
            for (MerchantQrcodeCommon common:mq){
                // Plain concatenation with no separator, so a commitUrl of P and an id of 42 give
                // P followed by id=42.
                String s = commitUrl+"id=" + common.getId();
                common.setText(s);
            }
            result.setMerchantQrcodeCommons(mq);
            return result;
        } catch (Exception e) {
            // The original exception is rethrown after printing, so callers still see it.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds the record from the form plus the caller's merchant and store, stamps create and
     * update time with the current time, and runs the duplicate check and the insert in one
     * transaction.
     */
    @Override
    @Transactional
    public void add(Long userId, AddQRCodeManagerForm addQRCodeManagerForm) throws Exception {
        //通过id,得到merchantUserCommon
        MerchantUserCommon muc = userService.getMyInfo(userId);
        //把param转换成merchantQrcode
        MerchantQrcodeCommon vo = new MerchantQrcodeCommon();
        vo.setName(addQRCodeManagerForm.getName());
        vo.setAmount(addQRCodeManagerForm.getAmount());
        vo.setDetail(addQRCodeManagerForm.getDetail());
        vo.setMerchantId(muc.getMerchantId());
        vo.setStoreId(muc.getStoreId());
        vo.setCreateTime(new Date());
        vo.setUpdateTime(new Date());
        vo.setStoreId(muc.getStoreId());
        vo.setMerchantId(muc.getMerchantId());
        vo.setStoreUserId(addQRCodeManagerForm.getStoreUserId());
        //查看当前店员是否已有二维码
        List<MerchantQrcodeCommon> check = merchantQrcodeCommonMapper.check(vo);
        // Any row returned by check for this draft record rejects the add with
        // QrcodeAlreadyExistsException before anything is inserted.
        if (check.size() != 0) {
            throw new QrcodeAlreadyExistsException();
        }
        //新增二维码
        merchantQrcodeMapper.insertSelective(vo);
    }

    @Override
    @Transactional
    public void edit(Long userId, UpdateQRCodeManagerForm updateQRCodeManagerForm) throws Exception {
        MerchantQrcodeCommon mq = new MerchantQrcodeCommon();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon existing = merchantQrcodeCommonMapper.info(updateQRCodeManagerForm.getId());
        // The ownership test runs only when a row with this id exists; if none does, the flow goes
        // on to the check and the update.
        if (existing != null && !belongsTo(existing, muc)) {
            throw new QrcodeNotExistsException();
        }
        // The update object carries id, name, detail, amount, update time and the caller's
        // merchant and store; status and store user are left unset.
        mq.setUpdateTime(new Date());
        mq.setId(updateQRCodeManagerForm.getId());
        mq.setName(updateQRCodeManagerForm.getName());
        mq.setDetail(updateQRCodeManagerForm.getDetail());
        mq.setAmount(updateQRCodeManagerForm.getAmount());
        //传入 mq 存放店铺信息
        mq.setStoreId(muc.getStoreId());
        mq.setMerchantId(muc.getMerchantId());
        List<MerchantQrcodeCommon> check = merchantQrcodeCommonMapper.check(mq);
        // Any row returned by check stops the edit before the write, with
        // QrcodeNotExistsException.
        if (check.size() != 0) {
            throw new QrcodeNotExistsException();
        }
        merchantQrcodeMapper.updateByPrimaryKeySelective(mq);
    }

    /**
     * Ownership is tested on the row from info, but the record returned comes from a second query,
     * managerInfo, for the same id; when no row exists, no exception is raised.
     */
    @Override
    public MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception{
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        if (mqc != null && !belongsTo(mqc, muc)) {
            throw new QrcodeNotExistsException();
        }
        //根据条件查询二维码
        result.setMerchantQrcodeCommon(merchantQrcodeCommonMapper.managerInfo(id));
        return result;
    }

    /**
     * Uses Objects.equals, so null ids do not throw and two nulls count as equal; both merchant
     * and store must match.
     */
    private boolean belongsTo(MerchantQrcodeCommon mqc, MerchantUserCommon muc) {
        return Objects.equals(mqc.getMerchantId(), muc.getMerchantId())
                && Objects.equals(mqc.getStoreId(), muc.getStoreId());
    }

    /**
     * Sets status to 1 on an owned record; a null id, a missing row or another store's row each
     * raise QrcodeNotExistsException before any write, and unlike add and edit this is not
     * transactional.
     */
    @Override
    public void disable(Long userId, Long id) throws Exception {
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        if (id == null) {
            throw new QrcodeNotExistsException();
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        if (mqc == null || !belongsTo(mqc, muc)) {
            throw new QrcodeNotExistsException();
        } else {
            // The update object holds only the id and the new status.
            result.setId(id);
            result.setStatus((byte) 1);
            merchantQrcodeMapper.updateByPrimaryKeySelective(result);
        }
    }

    /**
     * Mirrors disable with the same null, missing and ownership checks, but sets status back to 0.
     */
    @Override
    public void enable(Long userId, Long id) throws Exception {
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        //判断如果传入的id为空
        if (id == null) {
            throw new QrcodeNotExistsException();
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        if (mqc == null || !belongsTo(mqc, muc)) {
            throw new QrcodeNotExistsException();
        } else {
            result.setId(id);
            result.setStatus((byte) 0);
            merchantQrcodeMapper.updateByPrimaryKeySelective(result);
        }
    }

    /**
     * Runs two lookups scoped to the caller's merchant and store, one for QR code names and one
     * for owners' real names, and returns them on a new VO separate from the query VO.
     */
    @Override
    public MerchantQrcodeCommonVO managerQrcodeName(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO code = new MerchantQrcodeCommonVO();
        //通过id,得到merchantUserCommon
        MerchantUserCommon user = userService.getMyInfo(userId);
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        result.setMerchantId(user.getMerchantId());
        result.setStoreId(user.getStoreId());
        vo.setMerchantQrcodeCommon(result);
        //所有二维码名字
        code.setMerchantQrcodeName(merchantQrcodeCommonMapper.managerQrcodeName(vo));
        //所属用户
        code.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerQrcodeRealname(vo));
        return code;
    }

    @Override
    public MerchantQrcodeCommonVO managerAllUsers(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO code = new MerchantQrcodeCommonVO();
        //通过id,得到merchantUserCommon
        MerchantUserCommon user = userService.getMyInfo(userId);
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        result.setMerchantId(user.getMerchantId());
        result.setStoreId(user.getStoreId());
        vo.setMerchantQrcodeCommon(result);
        code.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerAllUsers(vo));
        return code;
    }
}
