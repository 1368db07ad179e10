/*
 * Lists QR code names and ids for one store after checking that the store belongs to the merchant
 * of the requesting user. Both lookups go through repositories before the mapper query runs.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.QRCodeDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.OtherException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 门店二维码
 */
@Component
@Service
public class QRCodeQuery {
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private QRCodeDalMapper qrCodeDalMapper;
    @Autowired
    private StoreRepository storeRepository;

    /**
     * 获取二维码名称和id
     *
     * @param merchantUserId
     * @return
     */
    public List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(Long merchantUserId, Long storeId) {
        // A null store id is rejected with OtherException before any lookup.
        if (storeId != null && !"".equals(storeId)) {
            MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
            if (merchantUser == null) {
                throw new MerchantNotExistsException();
            }
            Store store = storeRepository.fromId(new StoreId(storeId));
            // An unknown store and a store of another merchant both raise
            // MerchantNotExistsException, so callers cannot tell the two apart; the merchant ids
            // are compared with equals.
            if (store == null || !merchantUser.getMerchantId().equals(store.getMerchantId())) {
                throw new MerchantNotExistsException();
            }
            // Queried by store id alone, since ownership was checked just above.
            return qrCodeDalMapper.searchQrcodeNameAndId(storeId);
        } else {
            throw new OtherException("门店ID不能为空");
        }
    }
}
