// Stand-in for the maker's event library: a producer bound to one RocketMQ topic and tag.
package com.brivitra.event.rocketmq;

public interface RocketProducer {

    /**
     * Sends the object, as JSON, to the producer's topic under its tag.
     */
    void send(Object msg);
}
