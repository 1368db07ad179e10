/*
 * Declares a single query that returns a list of CustomerPropertyDTO for the criteria held in a
 * CustomerPropertyCondition.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.condition.CustomerPropertyCondition;
import com.brivitra.merchant.business.mvc.service.dto.CustomerPropertyDTO;

import java.util.List;

public interface CustomerPropertyService {

    List<CustomerPropertyDTO> findCustomerProperty(CustomerPropertyCondition condition) ;
}
