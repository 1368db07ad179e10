/*
 * Offers two REST lookups that return QR code name and id pairs from the QR code mapper. The
 * store-based search requires a store id and a merchant user that exists in the repository before
 * it queries. The name-based search requires a non-empty name and passes the merchant user id,
 * store id and name straight to the mapper without looking up the user.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.brivitra.merchant.business.ddd.application.exception.MerchantNotExistsException;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.QRCodeDalMapper;
import com.brivitra.merchant.qrcode.ddd.query.request.SearchQrcodeByNameReq;
import com.brivitra.merchant.qrcode.ddd.query.request.SearchQrcodeNameReq;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 二维码通用查询
 */
@RestController
public class QRCodeQueryImpl implements QRCodeQuery {

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private QRCodeDalMapper qrCodeDalMapper;

    @Override
    public List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(@RequestBody SearchQrcodeNameReq searchQrcodeNameReq) {
        // A missing store id is rejected before the repository is touched, so no user lookup
        // happens for an invalid request.
        if (searchQrcodeNameReq.getStoreId() == null) {
            throw new IllegalArgumentException("门店ID不能为空");
        }
        // The merchant user only serves as an existence check; the query below filters by store id
        // alone.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(searchQrcodeNameReq.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        return qrCodeDalMapper.searchQrcodeNameAndId(searchQrcodeNameReq.getStoreId());
    }

    @Override
    public List<QRCodeNameAndIdDTO> searchQrcodeidbyName(@RequestBody SearchQrcodeByNameReq searchQrcodeByNameReq) {
        // Null and empty names are rejected, but a name made only of spaces passes this check.
        if (searchQrcodeByNameReq.getQrcodename() == null || "".equals(searchQrcodeByNameReq.getQrcodename())) {
            throw new IllegalArgumentException("二维码名称不能为空");
        }
        // Merchant user id and store id are not validated here and go to the mapper as they
        // arrived, possibly null.
        return qrCodeDalMapper.searchQrcodeidbyName(searchQrcodeByNameReq.getMerchantUserId(), searchQrcodeByNameReq.getStoreId(),searchQrcodeByNameReq.getQrcodename());
    }
}
