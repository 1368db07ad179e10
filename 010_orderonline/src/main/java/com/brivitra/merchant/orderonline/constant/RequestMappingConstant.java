/*
 * Collects request-mapping strings: a JSON media type, action suffixes such as /search, /add and
 * /login, and base paths under /orderonline. The base paths form two groups, one under
 * /orderonline/wxapp and one directly under /orderonline. As a result, a resource such as order
 * has a separate URL in each group.
 */
package com.brivitra.merchant.orderonline.constant;

public class RequestMappingConstant {

    public static final String APPLICATION_JSON = "application/json";

    public static final String SEARCH = "/search";

    public static final String SEARCH_DETAIL = "/search-detail";

    public static final String ADD = "/add";
    
    public static final String MODIFY = "/modify";

    public static final String REMOVE = "/remove";

    public static final String CLEAR = "clear";

    public static final String ADD_GOODS = "/add-goods";

    public static final String LOGIN = "/login";
    
    public static final String ORDERONLINE_WXAPP_CUSTOMER_URL = "/orderonline/wxapp/customer";

    public static final String ORDERONLINE_WXAPP_ORDER_URL = "/orderonline/wxapp/order";
    
    public static final String ORDERONLINE_WXAPP_CART_URL = "/orderonline/wxapp/cart";
    
    public static final String ORDERONLINE_WXAPP_GOODS_URL = "/orderonline/wxapp/goods";

    
    
    /**
     * These base paths have no wxapp segment. Joining ORDERONLINE_ORDER_URL and SEARCH would give
     * /orderonline/order/search.
     */
    public static final String ORDERONLINE_TABLE_URL = "/orderonline/table";

    public static final String ORDERONLINE_ORDER_URL = "/orderonline/order";
    
    public static final String ORDERONLINE_CART_URL = "/orderonline/cart";
    
    public static final String ORDERONLINE_GOODS_URL = "/orderonline/goods";
    
    public static final String ORDERONLINE_GOODS_TYPE_URL = "/orderonline/goodstype";

}
