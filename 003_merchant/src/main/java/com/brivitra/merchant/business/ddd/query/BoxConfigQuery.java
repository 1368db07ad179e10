/*
 * Fetches one page of box configuration entries from the PolyTax service rather than the local
 * database. getPageList caps the page size and builds a signed list request from the caller's
 * condition. It then turns a successful response into a PagingResult holding the total and the
 * items.
 */
package com.brivitra.merchant.business.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.conditon.BoxConfigCondition;
import com.brivitra.merchant.business.ddd.dal.mapper.BoxConfigMapper;
import com.brivitra.polytax.utils.PolyTaxClient;
import com.brivitra.polytax.utils.PolyTaxModelClient;
import com.brivitra.publicconfig.request.ClientBoxConfigListRequest;
import com.brivitra.publicconfig.response.ClientBoxConfigList;
import com.brivitra.publicconfig.response.ClientBoxConfigListResponse;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoxConfigQuery {
    private static final Logger log = Logger.getLogger(BoxConfigQuery.class.getName());
    /**
     * Secret handed to each PolyTaxModelClient created in getPageList; APPID below is sent in
     * every request body.
     */
    private String APPSECRET="YOUR_APP_SECRET";
    private String APPID="YOUR_APP_ID";

    @Autowired
    private BoxConfigMapper boxConfigMapper;



    public PagingResult<ClientBoxConfigList> getPageList(BoxConfigCondition boxConfigCondition) throws Exception{

        PagingResult<ClientBoxConfigList> result = new PagingResult<>();

        // 查询每页数量不得超过20条
        if(20 < boxConfigCondition.getPageSize()) {
            // Caps the size in place, so the caller's condition object changes too; a request for
            // 50 rows goes out as 20.
            boxConfigCondition.setPageSize(20);
        }

        ClientBoxConfigListRequest uploadClientBoxConfigRequest = new ClientBoxConfigListRequest();
        // A new client is built on every call and nothing is cached between requests.
        PolyTaxClient polyClient = new PolyTaxModelClient(APPSECRET);

        uploadClientBoxConfigRequest.setAppId(APPID);
        uploadClientBoxConfigRequest.setName(boxConfigCondition.getName());
        uploadClientBoxConfigRequest.setPageNumber(boxConfigCondition.getPageNumber());
        uploadClientBoxConfigRequest.setPageSize(boxConfigCondition.getPageSize());
        ClientBoxConfigListResponse clientBoxConfigListResponse = polyClient.execute(uploadClientBoxConfigRequest);
        // 判断返回结果是否为空及是否成功
        log.info("收银台获取配置文件返回："+JSON.toJSONString(clientBoxConfigListResponse)+"...");
        // Only the flag value "T" counts as success; a null response or any other flag raises
        // BaseException 000001 instead of returning an empty page.
        if(clientBoxConfigListResponse == null || !"T".equals(clientBoxConfigListResponse.getIsSuccess())) {
            throw new BaseException("000001","获取配置失败");
        }
        result.setTotal(clientBoxConfigListResponse.getTotal());
        result.setItems(clientBoxConfigListResponse.getConfigList());
        return result;
    }
}
