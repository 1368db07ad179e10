/*
 * Guards the open API controllers matched by the pointcut with an MD5 request signature, and signs
 * what they return. doAround skips classes named in whitLists. For any other class it reads appid,
 * org_id and sign from the request parameters, fetches the secret through responsAppsecret, and
 * checks the signature in requestCheckSign before the controller runs. A non-null result then gets
 * open_sign and open_appid written into it by responseAddSign, and any exception instead yields a
 * Response signed by getResponseSisn. Both directions build the signed string with sign, which
 * orders keys via getSequence and flattens lists with getListJson.
 */
package com.brivitra.merchant.base.web.aspect;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.aspect.exception.CheckSignException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;
import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class CheckSignAspect {
    private static final Logger log = LoggerFactory.getLogger(CheckSignAspect.class);

    /**
     * Supplies the secret when the request has no org_id; the open application mapper below is
     * used when org_id is present.
     */
    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;

    @Autowired
    private InOpenApplicationMapper inOpenApplicationMapper;

    /**
     * 白名单中的类不进行签名验证
     */
    private String whitLists = "com.brivitra.merchant.base.web.aspect.CheckSignAspect,com.brivitra.merchant.base.web.aspect.CheckSignAspect," +
        "com.brivitra.merchant.qrcodepay.pay.web.controller.Oauth2Controller," +
        "com.brivitra.merchant.invoice.web.controller.InvoiceApiCallbackController";

	/**
	 * On any exception the advice returns a Response in place of the controller method's own
	 * result.
	 */
	@ResponseBody
	// The open API's controllers only (by name pattern, so a controller not built is no error): the back office, client app and pay page share these packages.
	@Around("execution(* com.brivitra.merchant.business.web.controller.MerchantRegister*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.business.web.controller.UserApi*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.invoice.web.controller.InvoiceApi*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.qrcodepay.pay.web.controller.AliFundAuth*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.qrcodepay.pay.web.controller.HaiPay*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.qrcodepay.pay.web.controller.SmilePay*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.weixinmp.web.controller.WeiXinCard*Controller.*(..)) "
			 + "||execution(* com.brivitra.merchant.openapi.web.controller.StoreController.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        String orgId = null;
        String appsecret = null;
        String requestSign = null;
        String requestAppid = null;
        // This is the full runtime class name of the target bean, and the whitelist compares
        // against it exactly, so InvoiceApiCallbackController, which matches the
        // InvoiceApi*Controller pattern, runs without signing.
        Object target = pjp.getTarget().getClass().getName();
        boolean check = filterClass((String)target);
        log.info("api签名验证：" + "{}，{}", target, check ? "进入签名验证：" : "免签");
        try {
            if(check) {
                RequestAttributes ra= RequestContextHolder.getRequestAttributes();
                ServletRequestAttributes  sra=(ServletRequestAttributes)ra;
                HttpServletRequest request=sra.getRequest();
                // Holds query-string and form parameters, each as an array; only the first value
                // of appid, org_id, sign and every other key is used.
                Map<String,String[]> parameterMap = request.getParameterMap();
                if(parameterMap == null) {
                    //报错
                    throw new ParameterException("参数异常");
                }

                requestAppid = parameterMap.get("appid") == null ? null : parameterMap.get("appid")[0];
                if(StringUtils.isBlank(requestAppid)) {
                    throw new CheckSignException("200","未被授权，appid有误或者请检查是否审核通过");
                }
                // Only whether org_id is present matters later, because it selects which table the
                // secret comes from.
                orgId = parameterMap.get("org_id") == null?null:parameterMap.get("org_id")[0];
                requestSign = parameterMap.get("sign") == null?null:parameterMap.get("sign")[0];
                if(StringUtils.isBlank(requestSign)) {
                    throw new ParameterException("签名不能为空");
                }
                // The secret must be looked up before verifying; an unknown appid fails here with
                // code 200, the same code as a blank appid.
                appsecret = responsAppsecret(requestAppid,orgId);
                requestCheckSign(parameterMap,appsecret,requestSign);
            }
            // The controller runs only once verification has passed or the class is whitelisted.
            Object result = pjp.proceed();
            // A null result, or the result of a whitelisted class, is returned as is with no
            // open_sign added.
            if(check && result != null) {
                responseAddSign(result,appsecret,requestAppid);
            }
            return result;
        } catch (BaseException e) {
            e.printStackTrace();
            Response response = new Response();
            response.setCode(e.getErrCode());
            response.setErr_msg(e.getErrMessage());
            response = getResponseSisn(response,requestAppid,appsecret);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            Response response = new Response();
            response.setCode("100");
            response.setErr_msg("系统错误");
            response = getResponseSisn(response,requestAppid,appsecret);
            return response;
        }
    }

    /**
     * Signs an error reply over just code, err_msg and open_appid, and only when both appid and
     * secret are non-blank; e.g. code 201, err_msg M, appid A and secret S give the upper-case MD5
     * of "code=201&err_msg=M&open_appid=A&appsecret=S". Otherwise open_sign is set to an empty
     * string and open_appid to the appid, or to an empty string if it is null.
     */
    private Response getResponseSisn(Response response, String requestAppid,String appsecret) {
        if(StringUtils.isNotBlank(requestAppid)&&StringUtils.isNotBlank(appsecret)) {
            Map<String,String> map = new TreeMap<>();
            map.put("code",response.getCode());
            map.put("err_msg",response.getErr_msg());
            map.put("open_appid",requestAppid);
            String sign = sign(map,appsecret);
            response.setOpen_appid(requestAppid);
            response.setOpen_sign(sign);
            return response;
        }
        response.setOpen_sign(checkNullReturnEmptyString(""));
        response.setOpen_appid(checkNullReturnEmptyString(requestAppid));
        return response;
    }

    /**
     * Returns true when the class must be signed: when the name is blank, or when it does not
     * exactly equal a comma-separated whitLists entry.
     */
    private Boolean filterClass(String targetClass) {
        if(StringUtils.isBlank(targetClass)) {
            return true;
        }
        // Entries are split on commas without trimming, so a space next to a comma would stop that
        // entry matching.
        String[] whitList = whitLists.split(",");
        for(String s : whitList) {
            if(s.equals(targetClass)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理null值验签名
     * @param string
     * @return
     */
    private String checkNullReturnEmptyString(String string) {
        return string == null ? "" : string;
    }

    /**
     * 进行签名验证
     * @param parameterMap 请求的参数
     * @param appsecret 密钥
     * @param requestSign 请求的签名
     */
    private void requestCheckSign(Map<String, String[]> parameterMap, String appsecret, String requestSign) {
        log.info("进行签名验证：{}",JSON.toJSONString(parameterMap));
        Map<String,String> map = new TreeMap<>();
        // Builds a key-sorted map of each parameter's first value, leaving out sign and
        // fromDiversionModule. A parameter with an empty-string value fails the whole request,
        // even one that is left out of the signature.
        for(String key : parameterMap.keySet()) {
            String value = parameterMap.get(key) == null ? null : parameterMap.get(key)[0];
            if (value != null && !"sign".equals(key)&&!"fromDiversionModule".equals(key)) {
                //除去签名
                map.put(key,value);
            }
            if(value != null && "".equals(value)) {
                throw new ParameterException(key + "不能为空字符串");
            }
        }
        String sign = sign(map, appsecret);
        log.info("请求签名:" + requestSign);
        // The computed sign is upper-case hex and the comparison is byte for byte, so a lower-case
        // sign from the caller fails with code 201.
        if(!MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), requestSign.getBytes(StandardCharsets.UTF_8))) {
            throw new CheckSignException("201","签名不正确");
        }
    }

    /**
     * 签名
     * @param appsecret 密钥
     * @return
     */
    private String sign(Map<String,String> map,String appsecret) {
        // Joins non-null keys other than sign and open_sign as key=value& in String.compareTo key
        // order, adds appsecret=secret last, and returns the upper-case MD5 hex of the result;
        // e.g. {appid=A, org_id=7} with secret S hashes "appid=A&org_id=7&appsecret=S".
        List<Map.Entry<String, String>> infos = getSequence(map);

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> item : infos) {
            if (item.getKey() != null) {
                if(!"sign".equals(item.getKey())&&!"open_sign".equals(item.getKey())) {
                    stringBuilder.append(item.getKey());
                    stringBuilder.append("=");
                    // Only String, Integer and List values are written with a trailing &; any
                    // other value, null included, leaves just "key=" joined directly to the next
                    // key.
                    Object value = item.getValue();
                    if(value instanceof String) {
                        stringBuilder.append((String) value);
                        stringBuilder.append("&");
                    }else if(value instanceof Integer) {
                        stringBuilder.append(String.valueOf(value));
                        stringBuilder.append("&");
                    }else if(value instanceof List){
                        //如果返回值为list类型
                        stringBuilder.append(getListJson((List<Map<String, Object>>) value));
                        stringBuilder.append("&");
                    }
                }
            }
        }
        stringBuilder.append("appsecret=");
        stringBuilder.append(appsecret);
        // md5Hex gives 32 lower-case hex characters, which are turned to upper case here.
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
    }

    /**
     *  给返回值添加签名
     *  目前仅支持获取到本类和上三级所有属性
     * @param result returnClass
     */
    private void responseAddSign(Object result,String appsecret,String requestAppid) {
        // Collects the fields of the result's class and up to three superclasses into a sorted
        // map, signs it with open_appid set to the request appid, then writes the sign and appid
        // back into the result's open_sign and open_appid fields.
        int index = 0;
        Map<String,String> map = new TreeMap<>();
        Class<?> clazz = result.getClass();
        Field openSignField = null;
        Field openAppidField = null;
        // index counts the classes already processed: after the fourth class (index 3) the loop
        // breaks, and it ends sooner when getSuperclass returns null past Object.
        while(clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for(Field field : fields) {
                field.setAccessible(true);
                try {
                    // Static fields are read too, since field.get ignores the instance for them,
                    // so a static String, Integer or List also lands in the signed map.
                    Object value = field.get(result);
                    // Null values and values of any other type are left out of the signature, as
                    // are sign and open_sign.
                    if (value != null && !"sign".equals(field.getName()) && !"open_sign".equals(field.getName())) {
                        if(value instanceof String) {
                            map.put(field.getName(), (String) value);
                        }else if(value instanceof Integer) {
                            map.put(field.getName(), String.valueOf(value));
                        }else if(value instanceof List){
                            //如果返回值为list类型
                            map.put(field.getName(), getListJson((List<Map<String, Object>>) value));
                        }
                    }
                    // If several classes in the chain declare open_sign or open_appid, the field
                    // found in the highest class visited is the one written to.
                    if("open_sign".equals(field.getName())){
                        openSignField = clazz.getDeclaredField("open_sign");
                    }else if("open_appid".equals(field.getName())){
                        openAppidField = clazz.getDeclaredField("open_appid");
                    }
                } catch (IllegalAccessException|NoSuchFieldException  e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
            if(index >= 3){
                break;
            }
            index++;
        }
        // Set after the walk, so the signed open_appid is always the request appid, whatever the
        // result's own field held.
        map.put("open_appid",requestAppid);
        String sign = sign(map,appsecret);
        log.info("返回值添加签名：{},签名：{}", map, sign);
        try {
            // A result with no open_sign field is still signed, but the sign is only logged and
            // not returned.
            if(openSignField != null){
                openSignField.setAccessible(true);
                openSignField.set(result, sign);
            }
            if(openAppidField != null){
                openAppidField.setAccessible(true);
                openAppidField.set(result,requestAppid);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对list中map进行排序
     * @param list
     * @return
     */
    private String getListJson(List<Map<String, Object>> list) {
        // Round-trips each element through fastjson into a Map, copies its entries into a TreeMap
        // with String.valueOf values, then serialises the list; e.g. an element {n=5} comes out as
        // {"n":"5"}, so numbers are signed as strings.
        List<Map<String,String>> orderList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Map maps = JSON.parseObject(JSON.toJSONString(list.get(i)), Map.class);
            List<Map.Entry<String, String>> sequence = getSequence((maps));
            Map<String,String> listInfo = new TreeMap<>();
            for(Map.Entry<String, String> info : sequence){
                listInfo.put(info.getKey(),String.valueOf(((Map.Entry) info).getValue()));
            }
            orderList.add(listInfo);
        }
        return JSON.toJSONString(orderList);
    }

    /**
     * 用于按字符排序
     * @param map
     * @return
     */
    private static List<Map.Entry<String, String>> getSequence(Map<String, String> map){
        // Copies the entries and sorts them by key with String.compareTo, i.e. by UTF-16 code
        // unit, so upper-case letters sort before lower-case ones.
        List<Map.Entry<String, String>> infos = new ArrayList<>(map.entrySet());
        infos.sort(new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return infos;
    }

    /**
     * 没有org_id时按appid查询商户应用，否则按appid查询开放应用
     * @param appid
     * @param orgId
     * @return
     */
    private String responsAppsecret(String appid, String orgId) {
        // org_id is only tested for null, and its value takes no part in either query; when
        // several rows match, the first row's secret is used.
        if(Objects.isNull(orgId)) {
            InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
            inMerchantApplicationExample.createCriteria().andAppidEqualTo(appid);
            List<InMerchantApplication> inMerchantApplications = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
            if(inMerchantApplications != null && inMerchantApplications.size() > 0) {
                return inMerchantApplications.get(0).getAppsecret();
            }
            throw new CheckSignException("200","未被授权，appid有误或者请检查是否审核通过");
        }else {
            InOpenApplicationExample inOpenApplicationExample = new InOpenApplicationExample();
            inOpenApplicationExample.createCriteria().andAppIdEqualTo(appid);
            List<InOpenApplication> inOpenApplications = inOpenApplicationMapper.selectByExample(inOpenApplicationExample);
            if(inOpenApplications != null && inOpenApplications.size() > 0) {
                return inOpenApplications.get(0).getKey();
            }
            throw new CheckSignException("200","未被授权，appid有误或者请检查是否审核通过");
        }
    }
}
