/*
 * Maps WebSocket endpoints to their handlers. Every endpoint accepts any origin. Most handlers are
 * registered twice: once as a plain WebSocket path and once as a SockJS fallback path ending in
 * "sockjs". The activity handler gets only a plain path. Handler instances come from the @Bean
 * methods below, except SystemWebSocketHandler, which is injected. Because this is a
 * @Configuration class, calling a bean method twice within registerWebSocketHandlers returns the
 * same singleton bean. As a result, the plain and SockJS paths of each pair share one handler
 * instance.
 */
package com.brivitra.merchant.base.websocket;

import com.brivitra.merchant.activity.mvc.service.websocket.SystemWebSocketHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

@Configuration
@EnableWebSocket
public class WebSocketConfig extends WebMvcConfigurerAdapter implements WebSocketConfigurer {

	/**
	 * Injected rather than created by a bean method here; it serves only the activity endpoint.
	 */
	@Autowired
	private SystemWebSocketHandler systemWebSocketHandler;

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		/*
		* 后台系统信息推送
		* */
		registry.addHandler(clientWebSocketHandler(),"/webSocketServer").setAllowedOrigins("*").addInterceptors(webSocketInterceptor());
		registry.addHandler(clientWebSocketHandler(), "/webSocketServer/sockjs").setAllowedOrigins("*").withSockJS();

		/*
		* 语音播报信息推送
		* */
		registry.addHandler(clientVoiceBroadcastHandler(),"/client/voiceBroadcast/webSocketServer").setAllowedOrigins("*");
		registry.addHandler(clientVoiceBroadcastHandler(), "/client/voiceBroadcast/webSocketServer/sockjs").setAllowedOrigins("*").withSockJS();

        /**
         * 小程序扫码点餐
         */
        registry.addHandler(appletWebSocketHandler(),"/orderonline/websocket/applet/webSocketServer").setAllowedOrigins("*");
        registry.addHandler(appletWebSocketHandler(), "/orderonline/websocket/applet/sockjs").setAllowedOrigins("*").withSockJS();

        /**
         * 收银台订单通知,菜品请求推送
         */
        registry.addHandler(checkoutCounterWebSocketHandler(),"/orderonline/websocket/checkoutCounter/webSocketServer").setAllowedOrigins("*");
        registry.addHandler(checkoutCounterWebSocketHandler(), "/orderonline/websocket/checkoutCounter/webSocketServer/sockjs").setAllowedOrigins("*").withSockJS();

        // activity message wall (SystemWebSocketHandler.sendMessageToUsers)
        registry.addHandler(systemWebSocketHandler, "/activity/webSocketServer").setAllowedOrigins("*");

	}

	@Bean
	public WebSocketInterceptor webSocketInterceptor(){
	    return new WebSocketInterceptor();
    }

	@Bean
	public WebSocketHandler clientWebSocketHandler(){
		// Created through a @Bean method, so Spring manages the instance and fills its @Autowired
		// StringRedisTemplate.
		return new ClientWebSocketHandler();
	}

	@Bean
	public WebSocketHandler clientVoiceBroadcastHandler(){
		return new ClientVoiceBroadcastHandler();
	}

    @Bean
    public WebSocketHandler appletWebSocketHandler(){
        return new AppletWebSocketHandler();
    }

    @Bean
    public WebSocketHandler checkoutCounterWebSocketHandler(){
        return new CheckoutCounterWebSocketHandler();
    }
}
