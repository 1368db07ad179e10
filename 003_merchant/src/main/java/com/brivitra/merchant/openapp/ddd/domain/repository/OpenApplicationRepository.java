/*
 * Reads an open application row by primary key through the mapper and rebuilds it as an
 * OpenApplication domain object. The stored terminal and status numbers are narrowed to bytes and
 * passed to the domain's enum lookups. Each successful load is logged at info level.
 */
package com.brivitra.merchant.openapp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.OpenApplicationId;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import com.brivitra.partner.platform.model.InOpenApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OpenApplicationRepository implements Repository<OpenApplication,OpenApplicationId> {

    private static final Logger log = LoggerFactory.getLogger(OpenApplicationRepository.class);

    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;

    @Override
    public OpenApplication fromId(OpenApplicationId id) {
        // A null id fails here with NullPointerException, before any query runs.
        InOpenApplication inOpenApplication = inOpenApplicationMapper.selectByPrimaryKey(id.getId());//获取开放应用信息
        // A missing row comes back as null rather than an exception, so callers must check the
        // result.
        return inOpenApplication == null?null:transform(inOpenApplication);
    }

    @Override
    public void update(OpenApplication OpenApplication) {

    }

    @Override
    public void save(OpenApplication OpenApplication) {

    }

    private OpenApplication  transform(InOpenApplication inOpenApplication){
        if (inOpenApplication !=null){
            // The terminal and status columns are unboxed with byteValue(), so a null in either
            // throws NullPointerException, and values outside the byte range are truncated before
            // the lookup.
            OpenApplication openApplication = new OpenApplication(new OpenApplicationId(inOpenApplication.getId()),inOpenApplication.getSerialNumber(),
                    inOpenApplication.getName(),inOpenApplication.getIcon(),
                    OpenApplication.DisplayTerminal.getDisplayTerminal(inOpenApplication.getDisplayTerminal().byteValue()),inOpenApplication.getUrl(),
                    inOpenApplication.getAppId(),inOpenApplication.getKey(),inOpenApplication.getCreator(),
                    OpenApplication.Status.getStatus(inOpenApplication.getStatus().byteValue()),inOpenApplication.getCreateTime(),
                    inOpenApplication.getUpdateTime());
            // Logs the whole object's toString on every load, including the stored key field.
            log.info(openApplication.toString());
            return openApplication;
        }else {
            return null;
        }
    }
}
