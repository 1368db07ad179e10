/*
 * Declares one operation: publish a message object to a message queue.
 */
package com.brivitra.merchant.common.service;

public interface MqProvider {

	void sendMsg(Object msg);
	
}
