// Stand-in for the maker's member library: gives the member payment service for a pay entry.
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.member.business.common.enums.PayEntryEnum;
import javax.annotation.PostConstruct;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.stereotype.Component;

@Component
public class PayServiceFactory {

    private final PayService memberPayService = new MemberStoredPayService();

    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    @PostConstruct
    void init() {
        beanFactory.autowireBean(memberPayService);
    }

    /** Every entry is paid through the member's account here; the wallet entries only recharge it. */
    public PayService getPayService(PayEntryEnum payEntry) {
        return memberPayService;
    }

    static class MemberStoredPayService extends AbstractPayService {
    }
}
