/*
 * Operation log entity recording one request. It holds the account and user, the time, the IP, the
 * channel, the outcome, the elapsed milliseconds, the path, the description, the parameters and
 * any exception text. Every field is set once by the constructor and read through Lombok getters.
 * The nested Channel and Status enums turn stored integer values back into constants through their
 * lookup methods.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.Date;

import org.apache.commons.lang3.Validate;

/**
 * 业务日志生成
 */
@Getter
public class OperationLog extends Entity<OperationLogId> {
    private String    accountName;   //操作账号
    private Date      operTime;      //操作时间
    private String    ip;            //操作IP
    private Channel   channel;       //渠道
    /**
     * This resolves to the nested Status enum below, whose only values are SUCCESS and FAILER.
     */
    private Status status;       //状态
    private String    userName;      //用户名称
    private String    requestDesc;   //请求说明
    private String    requestPath;   //请求路径
    private Long      processingTimeMillis; //请求耗时 毫秒
    private String    exceptionInfo; //异常堆栈
    private String    requestParams; //请求的参数
    
    
    /**
     * @param accountName 操作账号
     * @param operTime 操作时间
     * @param ip 操作IP
     * @param channel 渠道
     * @param status 状态
     * @param userName 用户信息
     * @param requestDesc 请求描述
     * @param requestPath 请求路径
     * @param processingTimeMillis 请求处理时间 
     * @param exceptionInfo 异常堆栈信息
     * @param requestParams 请求参数 Json字符串
     */
    public OperationLog(String accountName, Date operTime,
                        String ip, Channel channel, Status status, String userName,
                        String requestDesc, String requestPath, Long processingTimeMillis, String exceptionInfo, String requestParams) {
        // No argument is checked, so nulls are stored as given.
        this.accountName = accountName;
        this.operTime = operTime;
        this.ip = ip;
        this.channel = channel;
        this.status = status;
        this.userName = userName;
        this.requestDesc = requestDesc;
        this.requestPath = requestPath;
        this.processingTimeMillis = processingTimeMillis;
        this.exceptionInfo = exceptionInfo;
        this.requestParams = requestParams;
    }

    /**
     * 渠道
     */
    public enum Channel {
        /**
         * The channel values skip 2, so a stored 2 has no matching channel.
         */
        BUSINESS("BCRM", 0),
        TENANT("\u5546\u6237", 1),
        CLIENT("\u5ba2\u6237\u7aef", 3);

        /**
         * Public final fields give direct access to the label and to the integer that getChannel
         * matches.
         */
        public final String name;
        public final int value;

        Channel(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 根据值获取渠道
         * @param channel 渠道值
         * @return channel
         */
        public static Channel getChannel(int channel) {
            Validate.notNull(channel);
            for (Channel channels : Channel.values()) {
                if (channels.value == channel) {
                    return channels;
                }
            }
            throw new IllegalArgumentException("\u7528\u6237\u4e0d\u5b58\u5728");
        }
    }

    /**
     * 日志接口状态
     */
    public enum Status {
        SUCCESS("\u6210\u529f", 0),
        FAILER("\u5931\u8d25", 1);

        public final String name;
        public final int value;

        Status(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 根据值获取状态
         * @param currentStatus 状态值
         * @return 状态
         */
        public static Status getStatus(int currentStatus) {
            Validate.notNull(currentStatus);
            for (Status status : Status.values()) {
                if (status.value == currentStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("\u72b6\u6001\u4e3a\u7a7a");
        }
    }
}
