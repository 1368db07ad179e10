/*
 * Holds the inputs for creating a payment QR code: an id, a numeric channel and the acting user
 * id. The constructor is the only place the fields are set, and there are no setters.
 */
package com.brivitra.merchant.orderonline.application.order;

public class CreatePaymentQRCodeCommand {

    private Long id;
    private Integer channel;
    private Long userId;

    public Long getId() {
        return id;
    }

    public Integer getChannel() {
        return channel;
    }

    public Long getUserId() {
        return userId;
    }

    public CreatePaymentQRCodeCommand(Long id,Integer channel,Long userId) {
        this.id = id;
        this.channel=channel;
        this.userId=userId;
    }
}
