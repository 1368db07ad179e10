/*
 * Models a dining customer at a table, linking a table, an optional cart and the mini-program
 * openid. Both constructors leave the session key and login time unset. login posts the app
 * credentials and a one-time code to the code-to-session endpoint, parses the JSON reply, and
 * fills openid, sessionKey and loginTime only when both returned values are non-empty. hasCart
 * attaches a cart later.
 */
package com.brivitra.merchant.orderonline.domain.customer.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.orderonline.common.util.HttpClientUtils;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.merchant.orderonline.exception.OtherException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录点餐客户
 */
@Getter
public class Customer extends Entity<CustomerId> {

    private static final Logger log = LoggerFactory.getLogger(Customer.class);

    private TableId tableId;
    private CartId cartId;
    private String openid;

    /**
     * Set in this class only by login, together with loginTime.
     */
    private String sessionKey;//微信小程序的回话key

    private Date loginTime;//登录时间

    /**
     * Leaves cartId and openid null until hasCart or login fills them.
     */
    public Customer (TableId tableId) {
        this.tableId = tableId;
    }

    public Customer (TableId tableId,CartId cartId,String openid) {
        this.tableId = tableId;
        this.cartId = cartId;
        this.openid = openid;
    }


    /**
     * 完善客户信息（登录）
     */
    public void login(String appid,String appSecret,String code){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("appid",appid);
        paramMap.put("secret",appSecret);
        paramMap.put("js_code",code);
        paramMap.put("grant_type","authorization_code");
        // A false result flag means the request failed, so the parse below is skipped and the
        // empty defaults trigger the error.
        HttpClientUtils.RequestResult requestResult = HttpClientUtils.post("https://api.weixin.qq.com/sns/jscode2session",paramMap);
        String openid = "";
        String sessionKey = "";
        if(requestResult.result){
            //解析返回结果
            JSONObject jsonObject = JSONObject.fromObject(requestResult.content);
            // A missing key becomes "" rather than the text "null", so a reply without openid
            // falls into the same failure check.
            openid = String.valueOf(jsonObject.get("openid") == null ? "":jsonObject.get("openid"));
            sessionKey = String.valueOf(jsonObject.get("session_key") == null ? "":jsonObject.get("session_key"));
        }
        // The fields are assigned only after this check, so a failed login throws OtherException
        // and leaves any earlier openid and sessionKey in place.
        if(StringUtils.isEmpty(openid) || StringUtils.isEmpty(sessionKey)){
            //返回信息有误或者请求失败，返回错误信息
            log.error("小程序登录失败,返回信息："+ requestResult.content);
            throw new OtherException("小程序登录失败");
        }
        this.openid = openid;
        this.sessionKey = sessionKey;
        this.loginTime = new Date();
    }

    public void hasCart(CartId cartId) {
        this.cartId = cartId;
    }
}
