/*
 * Receives invoice callbacks over HTTP and also offers a signature-checking test endpoint.
 * callBack copies the bound request into an InvoiceCallBackCommand, puts outSerialNo into serialNo
 * and hands the command to InvoiceApiApplication. tests builds a signing string from the request
 * parameters in key order and appends the app secret found for the appid, from merchant
 * applications or else open applications. It then compares an uppercase MD5 of that string with
 * the sign parameter. The comparison result only reaches the log, and the reply is the text
 * success.
 */
package com.brivitra.merchant.invoice.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.invoice.ddd.application.InvoiceApiApplication;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceCallBackCommand;
import com.brivitra.merchant.invoice.web.request.InvoiceCallbackRequest;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.dao.InOpenApplicationMapper;
import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;
import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class InvoiceApiCallbackController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiCallbackController.class);

    /**
     * Both mappers serve only the secret lookup in tests; callBack uses only
     * invoiceApiApplication.
     */
    private final InMerchantApplicationMapper inMerchantApplicationMapper;
    private final InOpenApplicationMapper inOpenApplicationMapper;

    private final InvoiceApiApplication invoiceApiApplication;

    @Autowired
    public InvoiceApiCallbackController(InvoiceApiApplication invoiceApiApplication,
                                        InOpenApplicationMapper inOpenApplicationMapper,
                                        InMerchantApplicationMapper inMerchantApplicationMapper) {
        this.invoiceApiApplication = invoiceApiApplication;
        this.inOpenApplicationMapper=inOpenApplicationMapper;
        this.inMerchantApplicationMapper=inMerchantApplicationMapper;
    }
    @RequestMapping(value = "/invoice-callBack",produces = "application/json")
    @ResponseBody
    public Response callBack(InvoiceCallbackRequest request) throws Exception  {
        final InvoiceCallBackCommand command = new InvoiceCallBackCommand();
        BeanUtils.convertBean(request,command);
        // Set after the bulk copy so that copy cannot overwrite it; the command's serialNo comes
        // from the caller's outSerialNo.
        command.setSerialNo(request.getOutSerialNo());
        // Any exception here propagates, so success is returned only once the application call
        // finishes.
        invoiceApiApplication.callBack(command);
        return ResponseUtils.success();
    }

    @RequestMapping("/test-callback")
    @ResponseBody
    public String tests(HttpServletResponse response,HttpServletRequest request) {
        log.info("test callback now..."+JSON.toJSONString(request.getParameterMap()));
        Map<String, String[]> params = request.getParameterMap();
        // With no parameters at all, nothing is checked and the method goes straight to returning
        // success.
        if (params != null && params.size() > 0) {
            // TreeMap keys are unique and already ascending, so the explicit sort below keeps that
            // same order.
            Map<String,String> map=new TreeMap<>();
            String appid=null;
            String orgId=null;
            String merchantNo=null;
            String outMerchantNo=null;
            String appsecret=null;
            String version=null;
            String signs=null;
            String requestSign=null;
            for (String key : params.keySet()) {
                String[] values = params.get(key);
                // Only the first value of a repeated parameter is used: for a=1&a=2 the string
                // signs a=1.
                String value=values[0];
                // A blank value is only logged; it still enters the map and the signature.
                if(value.trim().isEmpty()){log.info("参数中不能存在空字符串");};
                // Every parameter except sign is signed, including appid and version; sign is kept
                // apart for the comparison.
                if(value!=null&&!key.equals("sign")){
                    map.put(key,value);
                }else if (value!=null&&key.equals("sign")){
                    requestSign=value;
                }
                if(value!=null&&("appid").equals(key)){ appid=value; }
                if(value!=null&&("version").equals(key)){ version=value; }
                if(value!=null&&("org_id").equals(key)){ orgId=value; }
                if(value!=null&&("merchant_no").equals(key)){ merchantNo=value; }
                if(value!=null&&("out_merchant_no").equals(key)){ outMerchantNo=value; }
            }
            List<Map.Entry<String, String>> infoIds =
                    new ArrayList<Map.Entry<String, String>>(map.entrySet());
            // String.compareTo orders keys by character code, e.g. appid before merchant_no before
            // version.
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey().toString().compareTo(o2.getKey()));
                }
            });
            // Sign string: sorted key=value pairs joined by '&', followed by the app secret
            StringBuilder stringBuilder = new StringBuilder();
            // For appid=A, version=1, sign=X and secret S this builds
            // appid=A&version=1&appsecret=S; sign itself never appears.
            for(Map.Entry<String,String> item:infoIds){
                // Blank keys are left out of the string.
                if (StringUtils.isNotBlank(item.getKey())) {
                    stringBuilder.append(item.getKey());
                    stringBuilder.append("=");
                    stringBuilder.append(item.getValue());
                    stringBuilder.append("&");
                }
            }
            // Merchant applications are searched first; open applications are tried only when that
            // search gives no secret, either no row or a null appsecret.
            if(appid!=null){
                InMerchantApplicationExample inMerchantApplicationExample=new InMerchantApplicationExample();
                inMerchantApplicationExample.createCriteria().andAppidEqualTo(appid);
                List<InMerchantApplication> inMerchantApplications = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
                if (inMerchantApplications!=null&&inMerchantApplications.size()>0){
                    // If several rows share the appid, the first one returned is used.
                    appsecret=inMerchantApplications.get(0).getAppsecret();
                }
                if(appsecret==null){
                    InOpenApplicationExample inOpenApplicationExample =new InOpenApplicationExample();
                    inOpenApplicationExample.createCriteria().andAppIdEqualTo(appid);
                    List<InOpenApplication> inOpenApplications =  inOpenApplicationMapper.selectByExample(inOpenApplicationExample);
                    if (inOpenApplications!=null&&inOpenApplications.size()>0) {
                        appsecret=inOpenApplications.get(0).getKey();
                    }
                }
            }else {
                // Without an appid the secret stays null.
                log.info("APPID不能为空");
            }
            stringBuilder.append("appsecret=");
            // A null secret is appended as the text null, so a hash is still computed.
            stringBuilder.append(appsecret);
            // md5Hex yields 32 lowercase hex digits; after uppercasing, the caller's sign must
            // also be uppercase, because equals is case-sensitive.
            signs= DigestUtils.md5Hex(stringBuilder.toString()).toUpperCase();
            log.info("请求签名:"+requestSign+"----系统签名:"+signs);
            // A missing sign and a wrong sign log the same message; neither changes the reply.
            if(requestSign!=null){
                if(!signs.equals(requestSign)){
                    log.info("签名不正确");
                }
            }else {
                log.info("签名不正确");
            }
        }
        return "success";
    }

}
