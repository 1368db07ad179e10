/*
 * Serves the plug-in list to logged-in users and receives publish and take-down callbacks for
 * plug-ins. Each callback request is checked by signature before anything else. Its declared
 * fields are read by reflection into a map, sorted by field name and joined as key=value& pairs
 * with the app secret appended. That string is hashed with MD5 and compared in uppercase hex with
 * the sign the request carries. A mismatch throws BaseException and stops the callback.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.application.PlugInApplication;
import com.brivitra.merchant.business.ddd.application.command.PlugInCallbackCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.PlugInListCondition;
import com.brivitra.merchant.business.ddd.dal.dto.PlugInListDTO;
import com.brivitra.merchant.business.ddd.query.PlugInQuery;
import com.brivitra.merchant.business.web.request.PlugInCallbackRequest;
import com.brivitra.merchant.business.web.request.PlugInCancelRequest;
import com.brivitra.merchant.business.web.request.PlugInListRequest;
import com.brivitra.merchant.business.web.response.PlugInListResponse;
import com.brivitra.merchant.common.BeanUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 插件接口
 */
@Controller
@RequestMapping("/plug-in")
@Api(value = "插件接口", tags = "插件")
public class PlugInController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(PlugInController.class);

    @Autowired
    private PlugInQuery plugInQuery;
    @Autowired
    private PlugInApplication plugInApplication;

    private String appid = "YOUR_APP_ID";
    /**
     * Secret from the plugin.appsecret property, appended last to every string that is signed.
     */
    @Value("${plugin.appsecret}")
    private String appsecret;

    @ApiOperation(value = "查询插件列表接口", notes = "查询插件列表接口")
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Token
    public Response plugInSearch(@RequestBody PlugInListRequest plugInListRequest) {
        PlugInListCondition plugInListCondition = new PlugInListCondition();
        // Only paging is copied into the condition; no filter from the request body is passed on.
        PageUtils.copyPage(plugInListCondition, plugInListRequest.getPage());
        PagingResult<PlugInListDTO> pagingResult = plugInQuery.plugInSearch(plugInListCondition);
        List<PlugInListResponse> repList = BeanUtils.convertCollection(pagingResult.getItems(), PlugInListResponse.class, (plugInListDTO, plugInListResponse) -> {
        });
        // The converted items go out under the key "plugInUnitList".
        return (Response) ResponseUtils.successPage(plugInListRequest.getPage(), pagingResult, "plugInUnitList", repList);
    }

    @ApiOperation(value = "发布插件回调接收接口", notes = "发布插件回调接收接口")
    @RequestMapping(value = "/callback", produces = "application/json")
    @ResponseBody
    public Response plugInCallback(PlugInCallbackRequest plugInCallbackRequest) throws Exception {
        // The signature is verified before the request is converted or applied, so a bad sign
        // leaves the plug-in state untouched.
        checkSign(plugInCallbackRequest, plugInCallbackRequest.getSign());
        PlugInCallbackCommand plugInCallbackCommand = new PlugInCallbackCommand();
        BeanUtils.convertBean(plugInCallbackRequest, plugInCallbackCommand);
        plugInApplication.plugInCallback(plugInCallbackCommand);
        return ResponseUtils.success();
    }

    @ApiOperation(value = "下架插件回调接收接口", notes = "下架插件回调接收接口")
    @RequestMapping(value = "/cancel", produces = "application/json")
    @ResponseBody
    public Response plugInCancel(PlugInCancelRequest plugInCancelRequest) throws Exception {
        // Same check as the publish callback; once it passes, only the plug-in code is passed on.
        checkSign(plugInCancelRequest, plugInCancelRequest.getSign());
        plugInApplication.plugInCancel(plugInCancelRequest.getPlugInCode());
        return ResponseUtils.success();
    }

    /**
     * 验证签名
     *
     * @param obj         验证对象
     * @param requestSign 验证签名
     */
    private void checkSign(Object obj, String requestSign) {
        //对象转map
        Map<String, String> map = null;
        try {
            map = objectToMap(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //签名验证
        String sign = sign(map, appsecret);
        // Logs the received sign and the computed sign side by side.
        log.info("验证签名：{},{}", requestSign, sign);
        // The comparison is exact and case-sensitive, so the caller must send the uppercase hex
        // form. A missing sign never matches and fails the same way.
        if (!sign.equals(requestSign)) {
            throw new BaseException("000001", "签名不正确");
        }
    }

    /**
     * 功能描述: 通过反射将对象转 map
     */
    public static Map<String, String> objectToMap(Object obj) throws IllegalAccessException {
        // Only fields declared on the object's own class are read, not inherited ones. Each value
        // is cast to String and stored under its field name, including the sign field itself,
        // which sign() later skips.
        Map<String, String> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            // Needed to read the private fields of the request objects.
            field.setAccessible(true);
            String fieldName = field.getName();
            String value = (String) field.get(obj);
            map.put(fieldName, value);
        }
        return map;
    }

    /**
     * 初始生成签名
     *
     * @param map       数据
     */
    private String sign(Map<String, String> map, String appsecret) {
        // Entries are sorted by key first, so the signed string does not depend on HashMap
        // iteration order.
        List<Map.Entry<String, String>> infos = getSequence(map);
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> item : infos) {
            // The sign field is left out because it holds the value being checked.
            if (item.getKey() != null && !"sign".equals(item.getKey())) {
                stringBuilder.append(item.getKey());
                stringBuilder.append("=");
                Object value = item.getValue();
                if (value instanceof String) {
                    stringBuilder.append((String) value);
                    stringBuilder.append("&");
                } else if (value instanceof Integer) {
                    stringBuilder.append(String.valueOf(value));
                    stringBuilder.append("&");
                }
            }
        }
        // Example: fields name="x" and plugInCode="A1" give "name=x&plugInCode=A1&appsecret="
        // followed by the secret, and the result is the MD5 of that string as uppercase hex.
        stringBuilder.append("appsecret=");
        stringBuilder.append(appsecret);
        return DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
    }

    /**
     * 升序排列
     */
    private static List<Map.Entry<String, String>> getSequence(Map<String, String> map) {
        List<Map.Entry<String, String>> infos = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // Keys are compared with plain String.compareTo, so ordering is by UTF-16 code
                // unit and uppercase letters sort before lowercase.
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        return infos;
    }
}
