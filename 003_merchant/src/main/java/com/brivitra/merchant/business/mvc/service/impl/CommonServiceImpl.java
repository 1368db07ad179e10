/*
 * Exposes REST endpoints that hand a single request value straight to a data-access object and
 * return its result unchanged. One endpoint looks up an unactivated QR code by id through a domain
 * repository. The other five track password errors per user name through PwdErrDomainMapper,
 * covering success reset, success check, current count, first error insert and error increment. No
 * validation happens here, so null or blank names reach the mapper as they are.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.ddd.dal.mapper.PwdErrDomainMapper;
import com.brivitra.merchant.business.mvc.service.CommonService;
import com.brivitra.merchant.business.mvc.service.request.CheckWhenPwdOkRequest;
import com.brivitra.merchant.business.mvc.service.request.GetCurrentNumRequest;
import com.brivitra.merchant.business.mvc.service.request.InsertErrorRequest;
import com.brivitra.merchant.business.mvc.service.request.UpdateForErrRequest;
import com.brivitra.merchant.business.mvc.service.request.UpdateForOkRequest;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeUnactivatedRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommonServiceImpl implements CommonService {

    @Autowired
    private PwdErrDomainMapper pwdErrDomainMapper;

    @Autowired
    private QrcodeUnactivatedRepository qrcodeUnactivatedRepository;

    @Override
    public QrcodeUnactivated getFromId(@RequestBody QrcodeUnactivatedId id) {
       // Returns whatever the repository yields for this id, with no check for a missing entry.
       return qrcodeUnactivatedRepository.fromId(id);
    }

    @Override
    public void updateForOk(@RequestBody UpdateForOkRequest updateForOkRequest) {
        // Takes the name from getUserName, as the two read endpoints below do.
        pwdErrDomainMapper.updateForOk(updateForOkRequest.getUserName());
    }

    @Override
    public String checkWhenPwdOk(@RequestBody CheckWhenPwdOkRequest checkWhenPwdOkRequest) {
        return pwdErrDomainMapper.checkWhenPwdOk(checkWhenPwdOkRequest.getUserName());
    }

    @Override
    public String getCurrentNum(@RequestBody GetCurrentNumRequest getCurrentNumRequest) {
        return pwdErrDomainMapper.getCurrentNum(getCurrentNumRequest.getUserName());
    }

    @Override
    public void insertError(@RequestBody InsertErrorRequest insertErrorRequest) {
        // Takes the name from getName, unlike the three endpoints above, which use getUserName.
        pwdErrDomainMapper.insertError(insertErrorRequest.getName());
    }

    @Override
    public void updateForErr(@RequestBody UpdateForErrRequest updateForErrRequest) {
        // Also reads getName, so callers of both error endpoints fill the same request field.
        pwdErrDomainMapper.updateForErr(updateForErrRequest.getName());
    }
}
