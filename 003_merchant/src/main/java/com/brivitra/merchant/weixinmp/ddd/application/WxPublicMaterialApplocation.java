/*
 * Updates a news (image-and-text) material. Spring BeanUtils copies the command's same-named
 * properties onto a domain RefreshNews, which is then passed to the material service.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.merchant.weixinmp.ddd.application.command.RefreshNewsCommand;
import com.brivitra.merchant.weixinmp.ddd.domain.service.WxPublicMaterialService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.RefreshNews;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WxPublicMaterialApplocation {
    @Autowired
    private WxPublicMaterialService wxPublicMaterialService;
    /**
     * 修改图文
     */
    public void refreshNews(RefreshNewsCommand refreshNewsCommand) throws Exception{
        RefreshNews refreshNews=new RefreshNews();
        BeanUtils.copyProperties(refreshNewsCommand, refreshNews);
        wxPublicMaterialService.refreshNews(refreshNews);
    }
}
