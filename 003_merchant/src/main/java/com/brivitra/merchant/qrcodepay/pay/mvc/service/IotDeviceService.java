package com.brivitra.merchant.qrcodepay.pay.mvc.service;

public interface IotDeviceService {
}
