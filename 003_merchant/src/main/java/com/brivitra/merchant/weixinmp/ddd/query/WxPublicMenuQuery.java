/*
 * Reads a public account's stored custom menu and shapes it into a two-level button tree for
 * display. buttonInfo first runs isMerchantPublic, which throws unless the account belongs to the
 * merchant and its state is "1". It then loads the top-level rows and gives each one either its
 * own action or, when its key is empty, a list of child buttons loaded by parent id. The key
 * column holds a URL for the types view, cardUrl and cardShelves, and a media id for any other
 * type. The material query also uses isMerchantPublic as its guard.
 */
package com.brivitra.merchant.weixinmp.ddd.query;

import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicAccreditNoException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicNoException;
import com.brivitra.merchant.weixinmp.ddd.query.dto.WxPublicMenuDto;
import com.brivitra.partner.platform.dao.InWXPublicMenuMapper;
import com.brivitra.partner.platform.dao.InWXPublicUserInfoMapper;
import com.brivitra.partner.platform.model.InWXPublicMenu;
import com.brivitra.partner.platform.model.InWXPublicMenuExample;
import com.brivitra.partner.platform.model.InWXPublicUserInfo;
import com.brivitra.partner.platform.model.InWXPublicUserInfoExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 自定义菜单(菜单栏管理)
 */
@Component
public class WxPublicMenuQuery  {

    @Autowired
    private InWXPublicUserInfoMapper inWXPublicUserInfoMapper;

    @Autowired
    private InWXPublicMenuMapper inWXPublicMenuMapper;

    /**
     * 获取自定义菜单
     * @param merchantId 商户ID
     * @param id 公众号ID
     * @return  按钮对象
     * @throws Exception
     */
    public List<WxPublicMenuDto> buttonInfo(Long merchantId, Long id) throws Exception {
        // This runs before any menu query, so a missing, duplicated, foreign or unauthorized
        // account throws and no menu is returned.
        isMerchantPublic(id, merchantId);
        //查询一级按钮
        InWXPublicMenuExample menuExample =new InWXPublicMenuExample();
        // A pId of 0 marks top-level buttons; children carry their parent's id in pId.
        menuExample.createCriteria().andPublicUserIdEqualTo(id).andPIdEqualTo(0L);
        List<InWXPublicMenu> inWXPublicMenuList = inWXPublicMenuMapper.selectByExample(menuExample);
        List<WxPublicMenuDto> publicButtonsDatas=new ArrayList<>();
        for(InWXPublicMenu inWXPublicMenu:inWXPublicMenuList){
            WxPublicMenuDto publicButtonsData= new WxPublicMenuDto();
            publicButtonsData.setName(inWXPublicMenu.getName());
            // intValue keeps only the low 32 bits of the Long id.
            publicButtonsData.setId(inWXPublicMenu.getId().intValue());
            //一级按钮自身带有动作，没有二级按钮

            if(inWXPublicMenu.getKey()!=null && !"".equals(inWXPublicMenu.getKey())){
                publicButtonsData.setType(inWXPublicMenu.getType());
                // A row of type cardUrl with key K gets url K and no media_id. A row of any type
                // outside the three URL types gets media_id K instead.
                if(inWXPublicMenu.getType().equals("view")){
                    publicButtonsData.setUrl(inWXPublicMenu.getKey());
                }else if("cardUrl".equals(inWXPublicMenu.getType())){
                    publicButtonsData.setUrl(inWXPublicMenu.getKey());
                }else if("cardShelves".equals(inWXPublicMenu.getType())){
                    publicButtonsData.setUrl(inWXPublicMenu.getKey());
                }else{
                    publicButtonsData.setMedia_id(inWXPublicMenu.getKey());
                }
            }else{
                //查询二级按钮
                InWXPublicMenuExample menuExample1 =new InWXPublicMenuExample();
                // Children are filtered by parent id and account. Their keys are mapped even when
                // null or empty, and no third level is looked up.
                menuExample1.createCriteria().andPIdEqualTo(inWXPublicMenu.getId()).andPublicUserIdEqualTo(id);
                List<InWXPublicMenu> inWXPublicMenuList1 = inWXPublicMenuMapper.selectByExample(menuExample1);
                for(InWXPublicMenu inWXPublicMenu1:inWXPublicMenuList1){
                    WxPublicMenuDto.publicSubDiy publicSubButtons= new WxPublicMenuDto.publicSubDiy();
                    publicSubButtons.setId(inWXPublicMenu1.getId().intValue());
                    publicSubButtons.setName(inWXPublicMenu1.getName());
                    publicSubButtons.setType(inWXPublicMenu1.getType());
                    // Here the comparisons put the literal first, so a child row with a null type
                    // falls through to the media_id branch.
                    if ("view".equals(inWXPublicMenu1.getType())) {
                        publicSubButtons.setUrl(inWXPublicMenu1.getKey());
                    } else if ("cardUrl".equals(inWXPublicMenu1.getType())) {
                        publicSubButtons.setUrl(inWXPublicMenu1.getKey());
                    } else if ("cardShelves".equals(inWXPublicMenu1.getType())) {
                        publicSubButtons.setUrl(inWXPublicMenu1.getKey());
                    } else {
                        publicSubButtons.setMedia_id(inWXPublicMenu1.getKey());
                    }
                    // sub_button is created on the first child. A parent with no child rows
                    // therefore keeps a null sub_button, and since it has no key it also has no
                    // type.
                    publicButtonsData.setSub_button(publicButtonsData.getSub_button()==null?new ArrayList<>():publicButtonsData.getSub_button());
                    publicButtonsData.getSub_button().add(publicSubButtons);
                }
            }
            // Buttons keep the mapper's row order, and this method does not cap the number of
            // buttons or sub-buttons.
            publicButtonsDatas.add(publicButtonsData);
        }
        return publicButtonsDatas;
    }

    /**
     * 是否为商户公众号
     * @param publicUserInfoId 公众号ID
     * @param merchantId 商户ID
     */
    public void isMerchantPublic(Long publicUserInfoId, Long merchantId) {
        InWXPublicUserInfoExample example = new InWXPublicUserInfoExample();
        example.createCriteria().andIdEqualTo(publicUserInfoId).andMerchantIdEqualTo(merchantId);
        List<InWXPublicUserInfo> list = inWXPublicUserInfoMapper.selectByExample(example);
        // Zero rows, for example an id that belongs to another merchant, and duplicate rows both
        // throw WxPublicNoException.
        if (list.size() != 1){
            throw new WxPublicNoException();
        }else {
            // The single match must have state "1"; any other value, including null, throws
            // WxPublicAccreditNoException.
            if(!"1".equals(list.get(0).getState())){
                throw new WxPublicAccreditNoException();
            }
        }
    }

    /**
     * 按父菜单ID查询菜单
     * @param pId 父菜单ID
     * @return 菜单列表
     */
    public List<InWXPublicMenu> selectAllMenuByPid(Long pId) {
        InWXPublicMenuExample example = new InWXPublicMenuExample();
        // Only the parent id is filtered, so rows from every account with that pId are returned;
        // pId 0 returns the top-level menus of all accounts.
        example.createCriteria().andPIdEqualTo(pId);
        return inWXPublicMenuMapper.selectByExample(example);
    }


}
