/*
 * Declares a single POST endpoint that takes an OperationLogCommond and returns nothing, under the
 * base path given below.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.OperationLogCommond;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 操作记录
 */
@RequestMapping("/business-operationlog-application")
public interface OperationLogApplication {

    @RequestMapping(value = "/add-operation-log", method = RequestMethod.POST)
    void addOperatioLog(OperationLogCommond operationLogCommond);
}
