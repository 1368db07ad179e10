/*
 * Publishes string messages to an MQTT broker through one client that is created and connected
 * lazily on the first push. push wraps the text in a QoS 2 message. Under the instance lock it
 * calls init if no client exists yet, then publishes to a topic built from the configured root
 * topic, the group id and the caller's second-level topic. init reads the broker, client id,
 * credentials and root topic from MqttConfig, connects with automatic reconnect, and stores the
 * client only after the connect succeeds. Every failure is logged in push and never reaches the
 * caller.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.common;

import com.brivitra.merchant.qrcode.ddd.application.config.MqttConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * MQTT 客户端, 首次推送时建立连接
 */
@Component
public class MqttClientConfig {

    private static final Logger log = LoggerFactory.getLogger(MqttClientConfig.class);

    private final MqttConfig mqttConfig;

    private MqttClient sampleMqttClient;

    /**
     * Filled from configuration by init, so it stays null until the first push has run init.
     */
    private String topic = null;

    @Autowired
    public MqttClientConfig(MqttConfig mqttConfig) {
        this.mqttConfig = mqttConfig;
    }

    /**
     * 消息推送
     *
     * @param secondTopic 拼接在 groupId 之后的二级主题
     * @param message     消息内容
     */
    public void push(String secondTopic, String message) {
        MqttMessage mqttMessage = new MqttMessage(message.getBytes());
        // QoS 2 asks the broker for exactly-once delivery of each message.
        mqttMessage.setQos(2);
        try {
            // The lock makes concurrent first pushes build a single client, while publish itself
            // runs outside the lock.
            synchronized (this) {
                if (sampleMqttClient == null) {
                    init();
                }
            }
            // With root topic "T", group id "G" and second topic "S", the message goes to
            // "T/p2p/G@@@S".
            sampleMqttClient.publish(
                    topic + "/p2p/" + mqttConfig.getGroupId() + "@@@" + secondTopic,
                    mqttMessage);
        } catch (Exception e) {
            // Any failure, including a failed init, is only logged, so push never throws.
            log.error("mqtt 消息发布失败", e);
        }
    }

    private void init() throws Exception{
        String broker = "tcp://" + mqttConfig.getBroker();
        String clientId = mqttConfig.getClientId();
        mqttConfig.getSecretKey();
        mqttConfig.getAccessKey();
        this.topic = mqttConfig.getTopic();
        MemoryPersistence persistence = new MemoryPersistence();
        MqttClient client;
        try {
            client = new MqttClient(broker, clientId, persistence);
        } catch (MqttException e) {
            log.error("出错", e);
            throw e;
        }
        MqttConnectOptions connOpts = new MqttConnectOptions();
        System.out.println("Connecting to broker: " + broker);
        connOpts.setUserName(mqttConfig.getUsername());
        connOpts.setPassword(mqttConfig.getPassword().toCharArray());
        connOpts.setServerURIs(new String[]{broker});
        connOpts.setCleanSession(true);
        connOpts.setKeepAliveInterval(90);
        // The Paho client re-establishes dropped connections by itself, and connectComplete logs
        // each successful connect.
        connOpts.setAutomaticReconnect(true);

        // Every callback only logs; deliveryComplete does nothing.
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String s) {
                log.info("mqtt 连接成功");
            }

            @Override
            public void connectionLost(Throwable throwable) {
                log.info("mqtt 连接断开");
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                log.info("mqtt 接收到消息:" + topic + "------" + new String(mqttMessage.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

            }
        });
        try {
            client.connect(connOpts);
        } catch (MqttException e) {
            // The client is closed before rethrowing so its resources are released, and the field
            // stays unset.
            client.close();
            throw e;
        }
        // The client is assigned only after connect succeeds, so a push after a failed init tries
        // init again.
        sampleMqttClient = client;
    }
}
