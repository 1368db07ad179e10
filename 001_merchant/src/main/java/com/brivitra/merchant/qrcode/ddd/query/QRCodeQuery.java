/*
 * Declares two POST lookups that return lists of QR code name and id DTOs. One filters by merchant
 * and store through SearchQrcodeNameReq, and the other also filters by name through
 * SearchQrcodeByNameReq. QRCodeQueryClient inherits these mappings.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;
import com.brivitra.merchant.qrcode.ddd.query.request.SearchQrcodeByNameReq;
import com.brivitra.merchant.qrcode.ddd.query.request.SearchQrcodeNameReq;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Method paths join this prefix, for example
 * /merchant-business-qrcodequery/search-qrcodeid-byname.
 */
@RequestMapping("/merchant-business-qrcodequery")
public interface QRCodeQuery {

    /**
     * 查詢二維碼名字和id
     */
    @RequestMapping(value = "/search-qrcode-nameAndId", method = RequestMethod.POST)
    List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(SearchQrcodeNameReq searchQrcodeNameReq);

    /**
     * 根據二維碼名字、商戶ID、門店ID，查詢二維碼id,門店名稱，二維碼id【有可能查詢到多條數據】
     */
    @RequestMapping(value = "/search-qrcodeid-byname", method = RequestMethod.POST)
    List<QRCodeNameAndIdDTO> searchQrcodeidbyName(SearchQrcodeByNameReq searchQrcodeByNameReq);
}
