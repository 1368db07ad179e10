// Stand-in for the maker's bestpay library: the Bestpay 3.0 client. Each request is signed (SHA256withRSA)
// with the merchant's PKCS#12 key; the gateway runs in process (PolyGateway), checks the signature against
// the key's certificate and answers from the orders it holds (amounts in fen).
package com.brivitra.bestpay.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.bestpay.request.BestProCreateRequest;
import com.brivitra.bestpay.request.BestQueryRequest;
import com.brivitra.bestpay.request.BestRefundQueryRequest;
import com.brivitra.bestpay.request.BestRefundRequest;
import com.brivitra.bestpay.request.BestScanPayRequest;
import com.brivitra.bestpay.response.BestProCreateDTO;
import com.brivitra.bestpay.response.BestProCreateResponse;
import com.brivitra.bestpay.response.BestQueryDTO;
import com.brivitra.bestpay.response.BestQueryResponse;
import com.brivitra.bestpay.response.BestRefundDTO;
import com.brivitra.bestpay.response.BestRefundQueryDTO;
import com.brivitra.bestpay.response.BestRefundQueryResponse;
import com.brivitra.bestpay.response.BestRefundResponse;
import com.brivitra.bestpay.response.BestScanPayDTO;
import com.brivitra.bestpay.response.BestScanPayResponse;
import com.brivitra.polypay.PolyGateway;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BestPayModelClient implements BestPayClient {

    private final PrivateKey key;
    private final Certificate certificate;

    /** Reads the merchant's PKCS#12 certificate file (its first key) with its password. */
    public BestPayModelClient(InputStream cert, String pwd) {
        if (cert == null) {
            key = null;
            certificate = null;
            return;
        }
        try (InputStream in = cert) {
            char[] password = pwd == null ? new char[0] : pwd.toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            PrivateKey k = null;
            Certificate c = null;
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements() && k == null; ) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias)) {
                    k = (PrivateKey) store.getKey(alias, password);
                    c = store.getCertificate(alias);
                }
            }
            if (k == null || c == null) {
                throw new IllegalArgumentException("the certificate file holds no key");
            }
            key = k;
            certificate = c;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read the certificate file: " + e.getMessage(), e);
        }
    }

    @Override
    public BestProCreateResponse execute(BestProCreateRequest request) {
        BestProCreateResponse response = new BestProCreateResponse();
        try {
            check(request, request.getMerchantNo());
            PolyGateway.Order o = PolyGateway.open(request.getOutTradeNo(), PolyGateway.ofFen(request.getTradeAmt()), null);
            BestProCreateDTO dto = new BestProCreateDTO();
            dto.setTradeNo(o.getTradeNo());
            dto.setTradeprodNo(o.getTradeNo());
            dto.setTradeStatus(status(o));
            response.setResult(dto);
            response.setSuccess(true);
        } catch (PolyGateway.Refused | NumberFormatException e) {
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }

    @Override
    public BestScanPayResponse execute(BestScanPayRequest request) {
        BestScanPayResponse response = new BestScanPayResponse();
        try {
            check(request, request.getMerchantNo());
            PolyGateway.Order o = PolyGateway.pay(request.getOutTradeNo(), PolyGateway.ofFen(request.getTradeAmt()), request.getAuthCode());
            BestScanPayDTO dto = new BestScanPayDTO();
            dto.setOutTradeNo(o.getOrderNumber());
            dto.setTradeNo(o.getTradeNo());
            dto.setTradeStatus(status(o));
            dto.setTradeAmt(fen(o.getAmount()));
            dto.setPayAmt(fen(o.getAmount()));
            dto.setDiscountAmt("0");
            response.setResult(dto);
            response.setSuccess(true);
        } catch (PolyGateway.Refused | NumberFormatException e) {
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }

    @Override
    public BestQueryResponse execute(BestQueryRequest request) {
        BestQueryResponse response = new BestQueryResponse();
        try {
            check(request, request.getMerchantNo());
            PolyGateway.Order o = PolyGateway.find(request.getOutTradeNo());
            BestQueryDTO dto = new BestQueryDTO();
            dto.setTradeNo(o.getTradeNo());
            dto.setTradeStatus(status(o));
            dto.setTradeAmt(fen(o.getAmount()));
            dto.setPayAmt(o.isPaid() ? fen(o.getAmount()) : null);
            dto.setDiscountAmt(o.isPaid() ? "0" : null);
            dto.setBuyerLoginNo(o.getPayer());
            dto.setRefundFlag(o.getRefunds().isEmpty() ? "FALSE" : "TRUE");
            response.setResult(dto);
            response.setSuccess(true);
        } catch (PolyGateway.Refused e) {
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }

    @Override
    public BestRefundResponse execute(BestRefundRequest request) {
        BestRefundResponse response = new BestRefundResponse();
        try {
            check(request, request.getMerchantNo());
            PolyGateway.Order o = PolyGateway.refund(request.getOutTradeNo(), request.getOutRequestNo(), PolyGateway.ofFen(request.getRefundAmt()));
            BestRefundDTO dto = new BestRefundDTO();
            dto.setOutTradeNo(o.getOrderNumber());
            dto.setOutRequestNo(request.getOutRequestNo());
            dto.setRefundAmt(fen(o.getRefunds().get(request.getOutRequestNo())));
            dto.setTradeStatus("SUCCESS");
            response.setResult(dto);
            response.setSuccess(true);
        } catch (PolyGateway.Refused | NumberFormatException e) {
            response.setErrorCode("REFUND_FAIL");
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }

    @Override
    public BestRefundQueryResponse execute(BestRefundQueryRequest request) {
        BestRefundQueryResponse response = new BestRefundQueryResponse();
        try {
            check(request, request.getMerchantNo());
            PolyGateway.Order o = PolyGateway.find(request.getOutTradeNo());
            List<BestRefundQueryDTO> refunds = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> e : o.getRefunds().entrySet()) {
                BestRefundQueryDTO dto = new BestRefundQueryDTO();
                dto.setOutRequestNo(e.getKey());
                dto.setRefundAmt(fen(e.getValue()));
                refunds.add(dto);
            }
            response.setResult(refunds);
            response.setSuccess(true);
        } catch (PolyGateway.Refused e) {
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }

    /** Signs the request with the merchant's key and checks it as the gateway does, with the certificate. */
    private void check(Object request, String merchantNo) {
        if (key == null) {
            throw new PolyGateway.Refused("no merchant certificate");
        }
        if (merchantNo == null || merchantNo.trim().isEmpty()) {
            throw new PolyGateway.Refused("merchantNo is missing");
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>((JSONObject) JSON.toJSON(request)).entrySet()) {
            if (e.getValue() != null && !"".equals(e.getValue())) {
                content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] data = content.toString().getBytes(StandardCharsets.UTF_8);
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(data);
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(certificate);
            verifier.update(data);
            if (!verifier.verify(Base64.getDecoder().decode(sign))) {
                throw new PolyGateway.Refused("sign check failed");
            }
        } catch (PolyGateway.Refused e) {
            throw e;
        } catch (Exception e) {
            throw new PolyGateway.Refused("sign check failed: " + e.getMessage());
        }
    }

    /** WAITFORPAY, SUCCESS (also when refunded in part or whole), CLOSED or REVOKED. */
    private static String status(PolyGateway.Order o) {
        if (o.isPaid()) {
            return "SUCCESS";
        }
        return "NOTPAY".equals(o.getState()) ? "WAITFORPAY" : o.getState();
    }

    private static String fen(BigDecimal yuan) {
        return String.valueOf(PolyGateway.fen(yuan));
    }
}
