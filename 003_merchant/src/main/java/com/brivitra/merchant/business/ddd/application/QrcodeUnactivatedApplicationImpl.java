/*
 * Activates a pre-issued, unactivated QR code by turning it into a merchant Qrcode record.
 * activate checks the scanned content against the configured web domain and reads the unactivated
 * record id from its "id=" parameter. It refuses unknown or already linked records, builds a
 * Qrcode from the command and the calling user's merchant and store, and rejects a duplicate name.
 * It then inserts the Qrcode and stores the new id on the unactivated record. The class is
 * transactional, so a runtime exception thrown during activation rolls back its writes.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.QrcodeActivateCommand;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoXDTO;
import com.brivitra.merchant.qrcode.ddd.query.QrcodeQuery;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.qrcode.ddd.dal.condition.QrcodeCheckDuplicateCondition;
import com.brivitra.merchant.business.ddd.query.request.GetMyInfoRequest;
import com.brivitra.merchant.foundation.domain.model.Qrcode;
import com.brivitra.merchant.foundation.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeUnactivatedRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class QrcodeUnactivatedApplicationImpl implements QrcodeUnactivatedApplication{

    private static final Logger log = LoggerFactory.getLogger(QrcodeUnactivatedApplicationImpl.class);
    /**
     * Domain text that the scanned content must contain, read from merchant.web.domain.
     */
    @Value("${merchant.web.domain:''}")
    private String CLIENT_PATH;

    @Autowired
    private QrcodeUnactivatedRepository qrcodeUnactivatedRepository;

    @Autowired
    private QrcodeRepository qrcodeRepository;

    @Autowired
    private QrcodeQuery qrcodeQuery;

    @Autowired
    private UserQuery userQuery;

    @Override
    public void activate(@RequestBody QrcodeActivateCommand command) {
        if (!command.getContent().contains(CLIENT_PATH)) {
            throw new IllegalArgumentException("无法激活的二维码");
        }
        Long unactivatedId;
        try {
            // The text after the first "id=" must be a whole number: "...?id=42" gives 42. Content
            // without "id=", or with more text after the number such as "id=42&x=1", throws and is
            // reported as a code that can't be activated.
            unactivatedId = Long.valueOf(command.getContent().split("id=")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("无法激活的二维码");
        }
        QrcodeUnactivated qrcodeUnactivated = qrcodeUnactivatedRepository.fromId(new QrcodeUnactivatedId(unactivatedId));
        if (qrcodeUnactivated == null) {
            throw new IllegalArgumentException("二维码不存在");
        }
        // A non-null qrcodeId means this record is already linked to a Qrcode, so each unactivated
        // code can be activated once.
        if (qrcodeUnactivated.getQrcodeId() != null) {
            throw new IllegalArgumentException("二维码已激活");
        }
        Qrcode qrcode = new Qrcode();
        // Copies matching properties from the command except userId and content. The merchant, and
        // for non-zero types the store, are set from the user's own info below.
        BeanUtils.copyProperties(command, qrcode, new String[]{"userId", "content"});
        com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO userInfoDTO = userQuery.getMyInfo(command.getUserId());
        qrcode.setMerchantId(userInfoDTO.getMerchantId());
        QrcodeCheckDuplicateCondition condition = new QrcodeCheckDuplicateCondition();
        condition.setMerchantId(userInfoDTO.getMerchantId());
        condition.setName(command.getName());
        // Type 0 uses the store chosen in the command for the duplicate check. Any other type ties
        // both the check and the new Qrcode to the user's own store.
        if (command.getType() == 0) {
            condition.setStoreId(command.getStoreId());
        } else {
            condition.setStoreId(userInfoDTO.getStoreId());
            qrcode.setStoreId(userInfoDTO.getStoreId());
        }
        // A positive count means a Qrcode with this name already exists for the merchant in that
        // store.
        int count = qrcodeQuery.checkDuplicate(condition);
        if (count > 0) {
            throw new IllegalArgumentException("二维码已存在");
        }
        // The insert must come first, because the id it returns is what links the unactivated
        // record.
        Long qrcodeId = qrcodeRepository.insert(qrcode);
        qrcodeUnactivated.setQrcodeId(qrcodeId);
        qrcodeUnactivatedRepository.update(qrcodeUnactivated);
    }
}
