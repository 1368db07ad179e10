/*
 * Turns an unactivated QR code record into a merchant QR code. activate reads the record's id from
 * the scanned content and checks that the record exists and has no linked code. It then builds a
 * Qrcode for the calling user's merchant, rejects a name already used in the same merchant and
 * store, inserts the code, and links the new id back to the record. Because the class is
 * @Transactional, a runtime exception, including each IllegalArgumentException rejection, rolls
 * back the insert and the link together.
 */
package com.brivitra.merchant.qrcode.ddd.application;

import com.brivitra.merchant.business.ddd.dal.dto.same.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.qrcode.ddd.application.command.QrcodeActivateCommand;
import com.brivitra.merchant.qrcode.ddd.dal.condition.QrcodeCheckDuplicateCondition;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeUnactivatedRepository;
import com.brivitra.merchant.qrcode.ddd.query.QrcodeQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 未激活二维码
 */
@Component
@Transactional
public class QrcodeUnactivatedApplication {

    private static final Logger log = LoggerFactory.getLogger(QrcodeUnactivatedApplication.class);

    @Autowired
    private QrcodeUnactivatedRepository qrcodeUnactivatedRepository;
    @Autowired
    private QrcodeRepository qrcodeRepository;
    @Autowired
    private QrcodeQuery qrcodeQuery;
    @Autowired
    private UserQuery userQuery;

    @Autowired
    private Environment env;

    /**
     * 激活二维码
     */
    public void activate(QrcodeActivateCommand command) {
        // Only content containing the configured merchant.web.domain value is accepted; anything
        // else falls to the final else and is rejected.
        if (command.getContent().contains(env.getProperty("merchant.web.domain"))){
            Long unactivatedId;
            try {
                // The id is the text after the first "id=", up to any further "id=". For example,
                // content ending "?id=42" splits into a prefix and "42", giving 42. Content with
                // no "id=" makes index 1 out of range, and "id=42&x=1" fails to parse; both
                // surface as the same rejection.
                unactivatedId = Long.valueOf(command.getContent().split("id=")[1]);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("无法激活的二维码");
            }
            QrcodeUnactivated qrcodeUnactivated = qrcodeUnactivatedRepository.fromId(new QrcodeUnactivatedId(unactivatedId));
            if (qrcodeUnactivated == null){
                throw new IllegalArgumentException("二维码不存在");
            }
            //二维码已被激活
            if (qrcodeUnactivated.getQrcodeId() != null){
                throw new IllegalArgumentException("二维码已激活");
            }

            //插入二维码信息
            Qrcode qrcode = new Qrcode();
            // Copies the command's matching properties except userId and content; the merchant
            // comes from the user's profile, not from the command.
            BeanUtils.copyProperties(command, qrcode, new String[]{"userId", "content"});
            MerchantUserInfoDTO  userInfoDTO = userQuery.getMyInfo(command.getUserId());
            qrcode.setMerchantId(userInfoDTO.getMerchantId());
            // 验证名称
            QrcodeCheckDuplicateCondition condition = new QrcodeCheckDuplicateCondition();
            condition.setMerchantId(userInfoDTO.getMerchantId());
            condition.setName(command.getName());
            // Type 0 checks uniqueness in the store named by the command. Any other type is tied
            // to the user's own store, which is also written onto the new code.
            if (command.getType() == 0) {
                condition.setStoreId(command.getStoreId());
            } else {
                condition.setStoreId(userInfoDTO.getStoreId());
                qrcode.setStoreId(userInfoDTO.getStoreId());
            }
            // The duplicate check runs before the insert, so a name clash leaves nothing written.
            int count = qrcodeQuery.checkDuplicate(condition);
            if (count > 0) {
                throw new IllegalArgumentException("二维码已存在");
            }
            Long qrcodeId = qrcodeRepository.insert(qrcode);

            //更新未激活二维码信息
            qrcodeUnactivated.setQrcodeId(qrcodeId);
            qrcodeUnactivatedRepository.update(qrcodeUnactivated);

        }else {
            throw new IllegalArgumentException("无法激活的二维码");
        }
    }

}
