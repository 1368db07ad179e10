// Stand-in for WeChat Pay's API server (api.mch.weixin.qq.com), served by this program under /weixin-pay, where the
// setting wxPay.api.host points: the unified order that the reward and public-account pays post in XML. The order is the
// in-process WeChat Pay stand-in's (WeixinPayService, on PolyGateway's orders; the payer pays it at /poly-gateway/confirm).
// A provider's account is its mch_id with the API key of its agent_wx_isv row; the request must be signed with that key,
// and the answer is XML signed with it.
package com.brivitra.weixin;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivitra.polypay.PolyGateway;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.w3c.dom.Node;

@RestController
@RequestMapping(value = "/weixin-pay", produces = "text/plain;charset=UTF-8")
public class WeixinPayApiController {

    @Autowired
    private JdbcTemplate jdbc;

    @PostMapping("/pay/unifiedorder")
    public String unifiedorder(@RequestBody String xml) throws Exception {
        JSONObject req = read(xml);
        String key = null;
        for (String k : jdbc.queryForList("select app_key from agent_wx_isv where mch_id = ?", String.class, req.getString("mch_id"))) {
            if (k != null && PolyGateway.sign(req, k).equals(req.getString("sign"))) {
                key = k;
            }
        }
        if (key == null) {
            return write(PolyGateway.fields("return_code", "FAIL", "return_msg", "签名错误"));
        }
        return write(WeixinPayService.getInstance(new Configuration(req.getString("appid"), req.getString("mch_id"), key, null, null)).unifiedorder(req));
    }

    /** The fields of a WeChat <xml> message. */
    private static JSONObject read(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        JSONObject fields = new JSONObject();
        for (Node n = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getFirstChild();
                n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(n.getNodeName(), n.getTextContent());
            }
        }
        return fields;
    }

    private static String write(Map<String, Object> fields) {
        StringBuilder xml = new StringBuilder("<xml>");
        fields.forEach((k, v) -> {
            if (v != null) {
                xml.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>');
            }
        });
        return xml.append("</xml>").toString();
    }
}
