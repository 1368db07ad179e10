/*
 * Shares string keys and result markers, plus two enums that pair a display label with a numeric
 * string code for WebSocket messages. One enum covers cart, goods and table-change messages, the
 * other covers receipt printing and order refresh.
 */
package com.brivitra.merchant.orderonline.constant;

public class CommonConstant {
	
	//token
	public static final String TOKEN = "token";
	
	// 认证token
	public static final String ACCESS_TOKEN = "accesstoken";
	
	
	//WebSocket消息类型
	public static final String WEB_SOCKET_TYPE = "type";
	
	//成功
	public static final String SUCCESS = "success";
	
	//失败
	public static final String FAIL = "fail";
	
	/**
	 * Codes "1" to "4" are distinct here, but they are the same strings as in
	 * CheckoutCounterWebSocketType, so a code alone does not say which enum it belongs to.
	 */
	public enum AppletWebSocketType {
		//刷新购物车
		REFRESH_CART("刷新购物车","1"),
		
		//清空购物车
		REMOVE_CART("清空购物车","2"),
		
		//刷新菜品状态
		REFRESH_GOODS("刷新菜品状态","3"),
		
		//换桌
		CHANGE_TABLE("换桌","4");
		
	    private String name ;
	    private String code ;

	    AppletWebSocketType(String name, String code)
	    {
	        this.name = name ;
	        this.code = code ;
	    }

	    public String getName()
	    {
	        return name;
	    }

	    public String getCode()
	    {
	        return code;
	    }
	}

	
	public enum CheckoutCounterWebSocketType {
		CUSTOMER("打印顾客小票","1"),
		KITCHEN("打印后厨小票","2"),
		/**
		 * Code "3" asks for both receipts and is separate from "1" and "2".
		 */
		CUSTOMER_KITCHEN("打印顾客和后厨小票","3"),
		ORDER_REFRESH("刷新订单","4");
		
	    private String name ;
	    private String code ;

	    CheckoutCounterWebSocketType(String name, String code)
	    {
	        this.name = name ;
	        this.code = code ;
	    }

	    public String getName()
	    {
	        return name;
	    }

	    public String getCode()
	    {
	        return code;
	    }
	}
	
	
}
