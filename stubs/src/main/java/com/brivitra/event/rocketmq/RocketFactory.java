// Stand-in for the maker's event library: makes RocketMQ producers.
package com.brivitra.event.rocketmq;

public interface RocketFactory {

    RocketProducer createProducer(String group, String namesrvAddr, String topic, String tag);
}
