package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.dto.AppOutApplication;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 对外产品列表
 */
@RequestMapping("/business-outapplication")
public interface AppOutApplicationService {
    /**
     * 对外产品列表
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    List<AppOutApplication> getApplist();
}
