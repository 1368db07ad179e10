/*
 * Publishes and withdraws plug-in versions kept in the plug-in download repository. Publishing
 * rejects a version already stored for the plug-in code, then updates the status of that code's
 * existing records and saves the new version. Withdrawing requires at least one record for the
 * code and updates those records the same way. Because rollbackFor is Exception.class, checked
 * exceptions roll back the transaction as well as unchecked ones.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.application.command.PlugInCallbackCommand;
import com.brivitra.merchant.business.ddd.domain.model.PlugInDownload;
import com.brivitra.merchant.business.ddd.domain.repository.PlugInDownloadRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 插件应用类
 *
 */
@Component
@Transactional(rollbackFor = Exception.class)
public class PlugInApplication {

    private static final Logger log = LoggerFactory.getLogger(PlugInApplication.class);

    @Autowired
    private PlugInDownloadRepository plugInDownloadRepository;

    /**
     * 发布插件
     *
     * @param plugInCallbackCommand
     */
    public void plugInCallback(PlugInCallbackCommand plugInCallbackCommand) throws Exception{
        // A null command is rejected with code 000001 before any repository call.
        if(plugInCallbackCommand==null){
            throw new BaseException("000001","参数不能为null，发布失败");
        }
        // An existing record for this code and version means the version was already published, so
        // the call fails before changing stored data.
        PlugInDownload plugInDownload = plugInDownloadRepository.fromPlugInCodeAndVersion(plugInCallbackCommand.getVersion(),plugInCallbackCommand.getPlugInCode());
        if (plugInDownload != null){
            throw new BaseException("000001","插件版本号重复，请勿重复发布");
        }
        // The status of the code's earlier records is updated before the new record is saved, so
        // both changes commit or roll back together.
        plugInDownloadRepository.updateStatusByPlugInCode(plugInCallbackCommand.getPlugInCode());
        plugInDownloadRepository.save(new PlugInDownload(plugInCallbackCommand.getName(),plugInCallbackCommand.getDownloadUrl(),plugInCallbackCommand.getVersion(),plugInCallbackCommand.getLogoImg(),plugInCallbackCommand.getPlugInCode(),plugInCallbackCommand.getDescription(),plugInCallbackCommand.getUpgradeNote()));
    }

    /**
     * 插件取消发布
     *
     * @param plugInCode
     */
    public void plugInCancel(String plugInCode) throws Exception{
        if(plugInCode==null){
            throw new BaseException("000001","参数不能为null");
        }
        List<PlugInDownload> plugInDownloads = plugInDownloadRepository.fromPlugInCodeList(plugInCode);
        // An empty list means nothing is stored for this code, and the call fails instead of
        // running the status update.
        if(plugInDownloads.size()==0){
            throw new BaseException("000001","参数有误");
        }
        plugInDownloadRepository.updateStatusByPlugInCode(plugInCode);
    }
}
