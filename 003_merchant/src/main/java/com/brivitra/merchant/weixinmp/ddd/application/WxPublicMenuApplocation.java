/*
 * Manages a WeChat public account's custom menu: storing it, publishing it to the WeChat
 * menu-create API, and deleting entries. Menu rows form a two-level tree: top-level rows carry
 * parent id 0 and sub-rows carry their parent's id. saveButton upserts the tree from a command.
 * submit validates, re-saves the same command, rewrites card button types into view links and
 * posts the JSON. deleteMenu removes a sub-row, or a top-level row together with its children.
 * saveButton, submit and deleteMenu go through checkPublic with the public account id and merchant
 * id before writing.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.weixinmp.ddd.application.command.DeleteMenuCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SavePublicMenuCommand;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WxPublicHttpException;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMenu;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMenuId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicMenuRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.WxPublicMenuService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicIsMenuNoException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicNoException;
import com.brivitra.merchant.weixinmp.ddd.query.WxPublicMenuQuery;
import com.brivitra.partner.platform.model.InWXPublicMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WxPublicMenuApplocation {
    private static final Logger log = LoggerFactory.getLogger(WxPublicMenuApplocation.class);
    @Autowired
    private WxPublicMenuRepository wxPublicMenuRepository;
    @Autowired
    private WxPublicMenuQuery wxPublicMenuQuery;
    @Autowired
    private WxPublicMenuService wxPublicMenuService;

    /**
     * Base of the menu-create endpoint; submitButton appends the access token that submit obtained
     * from checkPublic.
     */
    private String submitDiyButton="https://api.weixin.qq.com/cgi-bin/menu/create?access_token=";
    @Value("${wx.public.auth.token}")
    private String token;
    @Value("${wx.public.encoding.aeskey}")
    private String encodingAesKey;
    @Value("${wx.public.appId}")
    private String appId;
    @Value("${wx.public.auth.callback}")
    private String redirect_uri;

    /**
     * These are the prefixes that submit puts before the url of cardUrl and cardShelves buttons.
     */
    @Value("${wx.cardURL}")
    private String cardURL;
    @Value("${wx.card.shelvesUrl}")
    private String shelvesUrl;
    //保存菜单
    public void saveButton(SavePublicMenuCommand savePublicMenuCommand){
        //保存校验
        checkPublic(savePublicMenuCommand.getId(),savePublicMenuCommand.getMerchantId());
        // Buttons with an id update existing rows and buttons without one are inserted. In every
        // branch the stored target is the url when it is non-null and non-empty, otherwise
        // media_id: url "" with media_id "m1" stores "m1".
        for(SavePublicMenuCommand.publicMainDiy button:savePublicMenuCommand.getButtons()){
            //以button下有没有sub_button判断  如果没有sub_button则为一级菜单跳转到链接，如果有则为一级菜单下有二级菜单
            if(button.getId()!=null){
                Long menuId=button.getId().longValue();
                //当存在sub_button时，父级只存在name字段
                if(button.getSub_button()==null||button.getSub_button().size()==0){
                    // Each row referenced by id must exist and belong to the public account in the
                    // command, otherwise WxPublicNoException is thrown.
                    WxPublicMenu wxPublicMenu=wxPublicMenuRepository.fromId(new WxPublicMenuId(menuId));
                    if(wxPublicMenu==null||!wxPublicMenu.getPublicUserId().getId().equals(savePublicMenuCommand.getId())){
                        throw new WxPublicNoException();
                    }
                    // Parent id 0 keeps this as a top-level leaf carrying type, name and target.
                    wxPublicMenu.editWxPublicAllMenu(new WxPublicMenuId(0L),new WxPublicUserInfoId(savePublicMenuCommand.getId()),
                                                     button.getType(),button.getName(),button.getUrl()
                                                     !=null&&!"".equals(button.getUrl())?button.getUrl():button.getMedia_id());
                    wxPublicMenuRepository.update(wxPublicMenu);
                }else{
                    WxPublicMenu wxPublicMenu=wxPublicMenuRepository.fromId(new WxPublicMenuId(menuId));
                    if(wxPublicMenu==null||!wxPublicMenu.getPublicUserId().getId().equals(savePublicMenuCommand.getId())){
                        throw new WxPublicNoException();
                    }
                    // Only the name is edited, still under parent id 0. Its children are then
                    // updated or inserted with menuId as their parent.
                    wxPublicMenu.editWxPublicMenu(new WxPublicMenuId(0L),new WxPublicUserInfoId(savePublicMenuCommand.getId()),button.getName());
                    wxPublicMenuRepository.update(wxPublicMenu);
                    for(SavePublicMenuCommand.publicSubDiy subButton:button.getSub_button()){
                        if(subButton.getId()!=null){
                            Long subMenuId = subButton.getId().longValue();
                            WxPublicMenu wxPublicSubMenu=wxPublicMenuRepository.fromId(new WxPublicMenuId(subMenuId));
                            if(wxPublicSubMenu==null||!wxPublicSubMenu.getPublicUserId().getId().equals(savePublicMenuCommand.getId())){
                                throw new WxPublicNoException();
                            }
                            wxPublicSubMenu.editWxPublicAllMenu(new WxPublicMenuId(menuId),new WxPublicUserInfoId(savePublicMenuCommand.getId()),
                                    subButton.getType(),subButton.getName(),subButton.getUrl()
                                    !=null&&!"".equals(subButton.getUrl())?subButton.getUrl():subButton.getMedia_id());
                            wxPublicSubMenu.setId(new WxPublicMenuId(subMenuId));
                            wxPublicMenuRepository.update(wxPublicSubMenu);
                        }else{
                            // A sub-button without an id is new and is attached to the existing
                            // parent menuId.
                            WxPublicMenu wxPublicSubMenu=new WxPublicMenu(new WxPublicMenuId(menuId),
                                    new WxPublicUserInfoId(savePublicMenuCommand.getId()),subButton.getType(),subButton.getName(),
                                    subButton.getUrl() !=null&&!"".equals(subButton.getUrl())?subButton.getUrl():subButton.getMedia_id());
                            wxPublicMenuRepository.save(wxPublicSubMenu);
                        }
                    }
                }
            }else{
                //没有id的分为两种有子菜单和无子菜单
                //有子菜单
                if(button.getSub_button()!=null&&button.getSub_button().size()!=0){
                    // The new parent is saved first so that its id can be read back for the
                    // children.
                    WxPublicMenu wxPublicMenu = new WxPublicMenu(new WxPublicMenuId(0L),new WxPublicUserInfoId(savePublicMenuCommand.getId()), button.getName());
                    wxPublicMenuRepository.save(wxPublicMenu);
                    for(SavePublicMenuCommand.publicSubDiy subButton:button.getSub_button()){
                        // Children take the id read from the parent object after save, so they
                        // link correctly only if save leaves the stored id on that object.
                        WxPublicMenu wxPublicAllMenu=new WxPublicMenu(new WxPublicMenuId(wxPublicMenu.getId().getId()),new WxPublicUserInfoId(savePublicMenuCommand.getId()),subButton.getType(),
                                subButton.getName(),subButton.getUrl() !=null&&!"".equals(subButton.getUrl())?subButton.getUrl():subButton.getMedia_id());
                        wxPublicMenuRepository.save(wxPublicAllMenu);
                    }
                }else{
                    //无子菜单
                    WxPublicMenu wxPublicAllMenu=new WxPublicMenu(new WxPublicMenuId(0L),new WxPublicUserInfoId(savePublicMenuCommand.getId()),button.getType(),
                            button.getName(),button.getUrl() !=null&&!"".equals(button.getUrl())?button.getUrl():button.getMedia_id());
                    wxPublicMenuRepository.save(wxPublicAllMenu);
                }
            }
        }
    }

    //菜单发布
    public void submit(SavePublicMenuCommand savePublicMenuCommand) throws Exception{
        //发布校验
        String token = checkPublic(savePublicMenuCommand.getId(),savePublicMenuCommand.getMerchantId());
        //提交时为了保证数据最新
        saveButton(savePublicMenuCommand);

        for(SavePublicMenuCommand.publicMainDiy button:savePublicMenuCommand.getButtons()){
            // saveButton has already stored the tree, so ids are cleared. Fastjson leaves null
            // fields out by default, so ids do not reach the posted JSON.
            button.setId(null);
            //存在子菜单的父级只存在name参数
            if(button.getSub_button()==null||button.getSub_button().size()==0){
                // Only leaf top-level buttons are rewritten. A cardShelves or cardUrl type becomes
                // view and its url gets the matching prefix: type cardUrl with url "42" is posted
                // as view with cardURL followed by "42".
                if(button.getType().equals("cardShelves")){
                    button.setType("view");
                    button.setUrl(shelvesUrl+button.getUrl());
                }
                if(button.getType().equals("cardUrl")){
                    button.setType("view");
                    button.setUrl(cardURL+button.getUrl());
                }
            }

            // Sub-buttons get the same id clearing and card-type rewriting, while a parent that
            // has sub-buttons keeps its type as sent.
            if(button.getSub_button()!=null&&button.getSub_button().size()!=0){
                for(SavePublicMenuCommand.publicSubDiy subButton:button.getSub_button()){
                    subButton.setId(null);
                    //url拼接
                    if(subButton.getType().equals("cardUrl")){
                        subButton.setType("view");
                        subButton.setUrl(cardURL+subButton.getUrl());
                    }
                    if(subButton.getType().equals("cardShelves")){
                        subButton.setType("view");
                        subButton.setUrl(shelvesUrl+subButton.getUrl());
                    }
                }
            }
        }
        Map<String,Object> map = new HashMap<>();
        // The request body wraps the command's buttons under a single "button" key.
        map.put("button",savePublicMenuCommand.getButtons());
        String json = JSON.toJSONString(map);
        log.info("菜单数据+++++++++++++++"+json);
        submitButton(json,token);
    }

    public void submitButton(String buttons,String token) throws Exception{
        // Posts the body to the base URL with the token appended, and parses the reply as a JSON
        // map.
        String aa = HttpService.sendPost(submitDiyButton+token, buttons);
        log.info("新建菜单返回数据++++++++++++"+aa);
        Map<String,Object> map = JSON.parseObject(aa, Map.class);
        // Both outcomes end in WxPublicHttpException: a fixed message when errmsg is "ok",
        // otherwise the errmsg from the reply. Callers therefore learn the result from the
        // exception message rather than from a normal return.
        if("ok".equals(map.get("errmsg"))){
            throw new WxPublicHttpException("发布成功");
        }else{
            throw new WxPublicHttpException( map.get("errmsg").toString());
        }
    }
    //删除菜单
    public void deleteMenu(DeleteMenuCommand deleteMenuCommand){
        WxPublicMenu menu = wxPublicMenuRepository.fromId(new WxPublicMenuId(deleteMenuCommand.getId()));
        if(menu!=null){
            checkPublic(menu.getPublicUserId().getId(),deleteMenuCommand.getMerchantId());
            // A non-zero parent id means a sub-item, which is deleted alone. For a top-level item,
            // its children are found by parent id through the query and deleted before the item
            // itself.
            if(menu.getPId().getId()!=0){
                wxPublicMenuRepository.delete(new WxPublicMenuId(deleteMenuCommand.getId()));
            }else{
                List<InWXPublicMenu> inWXPublicMenus = wxPublicMenuQuery.selectAllMenuByPid(deleteMenuCommand.getId());
                for(InWXPublicMenu publicMenu:inWXPublicMenus){
                    wxPublicMenuRepository.delete(new WxPublicMenuId(publicMenu.getId()));
                }
                wxPublicMenuRepository.delete(new WxPublicMenuId(deleteMenuCommand.getId()));
            }
        }else{
            // An unknown menu id is reported before any ownership check runs.
            throw new WxPublicIsMenuNoException();
        }
    }
    //校验
    private String checkPublic(Long publicUserInfoId,Long merchantId){
        // Delegates validation to the menu service. saveButton and deleteMenu ignore the returned
        // string; only submit uses it, as the token.
        return wxPublicMenuService.checkPublic(publicUserInfoId,merchantId);
    }
}
