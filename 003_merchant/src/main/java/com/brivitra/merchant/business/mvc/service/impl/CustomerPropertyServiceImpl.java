/*
 * Looks up customer property definitions for a terminal type by calling a remote open-terminal
 * endpoint. The JSON reply is unwrapped into a list of CustomerPropertyDTO. Only the QW terminal
 * sends a request, passing the condition's domain inside a QWTerminalParam as a JSON query
 * parameter. Every other terminal, and any exception, leaves the result null.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RestTemplates;
import com.brivitra.member.business.stored.mvc.service.model.ClientApiResponse;
import com.brivitra.merchant.business.mvc.service.CustomerPropertyService;
import com.brivitra.merchant.business.mvc.service.condition.CustomerPropertyCondition;
import com.brivitra.merchant.business.mvc.service.condition.QWTerminalParam;
import com.brivitra.merchant.business.mvc.service.condition.Terminal;
import com.brivitra.merchant.business.mvc.service.dto.CustomerPropertyDTO;
import com.brivitra.merchant.qrcodepay.pay.common.RequestUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CustomerPropertyServiceImpl implements CustomerPropertyService {
    @Override
    public List<CustomerPropertyDTO> findCustomerProperty(CustomerPropertyCondition customerPropertyCondition) {
        ClientApiResponse<List<CustomerPropertyDTO>> dtos = null;
        try {
            switch (Terminal.of(customerPropertyCondition.getTerminal())){
                case QW:
                    QWTerminalParam qwTerminalParam = new QWTerminalParam(customerPropertyCondition.getDomain());
                    // The params value is turned into JSON by fastjson and expanded into the URI
                    // template, which encodes it as a query value.
                    String result = RestTemplates.INS.getForObject("http://control.example/api/open-terminal/findProperty?terminal={terminal}&params={params}", String.class, customerPropertyCondition.getTerminal(), JSON.toJSONString(qwTerminalParam));
                    // Puts List<CustomerPropertyDTO> inside ClientApiResponse so Jackson binds
                    // data as a typed list instead of plain maps.
                    JavaType javaType = TypeFactory.defaultInstance().constructParametricType(ClientApiResponse.class, TypeFactory.defaultInstance().constructCollectionType(List.class, CustomerPropertyDTO.class));
                    dtos = RequestUtils.OBJECT_MAPPER.readValue(result, javaType);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no request was made or it failed; otherwise the data of the reply, which may
        // itself be null.
        return dtos == null ? null : dtos.getData();
    }
}
