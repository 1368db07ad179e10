/*
 * Maps WxPublicMenu domain objects to InWXPublicMenu rows and back through the injected mapper.
 * Each menu points to its parent through a WxPublicMenuId. The repository supports lookup by key,
 * selective update, insert and delete by key. fromId and save both put the row id onto the domain
 * object, so a loaded or saved menu can go straight to update or delete.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMenu;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMenuId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InWXPublicMenuMapper;
import com.brivitra.partner.platform.model.InWXPublicMenu;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 自定义微信菜单仓储
 *
 */
@Component
@Service
public class WxPublicMenuRepository implements Repository<WxPublicMenu, WxPublicMenuId> {

    @Autowired
    private InWXPublicMenuMapper inWXPublicMenuMapper;
    @Override
    public WxPublicMenu fromId(WxPublicMenuId wxPublicMenuId) {
        InWXPublicMenu inWXPublicMenu = inWXPublicMenuMapper.selectByPrimaryKey(wxPublicMenuId.getId());
        // The parent id column is wrapped in the same WxPublicMenuId type as the menu's own id; a
        // null pId fails here.
        WxPublicMenu wxPublicMenu = inWXPublicMenu == null ? null : new WxPublicMenu(new WxPublicMenuId(inWXPublicMenu.getpId().longValue()),new WxPublicUserInfoId(inWXPublicMenu.getPublicUserId().longValue()),inWXPublicMenu.getType(),inWXPublicMenu.getName(),inWXPublicMenu.getKey(),inWXPublicMenu.getCreateTime(),inWXPublicMenu.getUpdateTime());
        if (wxPublicMenu != null) {
            wxPublicMenu.setId(new WxPublicMenuId(inWXPublicMenu.getId()));
        }
        return wxPublicMenu;
    }

    @Override
    public void update(WxPublicMenu wxPublicMenu) {
        InWXPublicMenu inWXPublicMenu = new InWXPublicMenu();
        inWXPublicMenu = wrap(wxPublicMenu);
        inWXPublicMenu.setId(wxPublicMenu.getId().getId());
        inWXPublicMenuMapper.updateByPrimaryKeySelective(inWXPublicMenu);
    }

    @Override
    public void save(WxPublicMenu wxPublicMenu) {
        InWXPublicMenu inWXPublicMenu = new InWXPublicMenu();
        inWXPublicMenu = wrap(wxPublicMenu);
        // createTime is set only on insert, so the selective update never overwrites it.
        inWXPublicMenu.setCreateTime(wxPublicMenu.getCreateTime());
        inWXPublicMenuMapper.insertSelective(inWXPublicMenu);
        // Copies back the id the mapper left on the row after the insert.
        wxPublicMenu.setId(new WxPublicMenuId(inWXPublicMenu.getId()));
    }

    public void delete(WxPublicMenuId wxPublicMenuId){
        inWXPublicMenuMapper.deleteByPrimaryKey(wxPublicMenuId.getId());
    }

    /**
     * Public, unlike the wrap helper in the other repositories. It needs a non-null parent id and
     * public user id, and it never sets the row id or the create time.
     */
    public InWXPublicMenu wrap(WxPublicMenu wxPublicMenu) {
        InWXPublicMenu inWXPublicMenu = new InWXPublicMenu();
        inWXPublicMenu.setKey(wxPublicMenu.getKey());
        inWXPublicMenu.setName(wxPublicMenu.getName());
        inWXPublicMenu.setpId(wxPublicMenu.getPId().getId());
        inWXPublicMenu.setType(wxPublicMenu.getType());
        inWXPublicMenu.setPublicUserId(wxPublicMenu.getPublicUserId().getId());
        inWXPublicMenu.setUpdateTime(wxPublicMenu.getUpdateTime());
        return inWXPublicMenu;
    }

}
