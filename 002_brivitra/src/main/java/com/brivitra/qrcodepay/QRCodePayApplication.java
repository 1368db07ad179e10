package com.brivitra.qrcodepay;

import com.brivitra.merchant.base.web.config.UniqueNameGenerator;
import com.brivinia.customer.product.start.Start;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

/**
 * 应用主class
 */
@SpringBootApplication
@ComponentScan(basePackages = { "com.brivitra", "com.brivinia" }, nameGenerator = UniqueNameGenerator.class)
public class QRCodePayApplication {

	private static final Logger log = LoggerFactory.getLogger(QRCodePayApplication.class);

	// Scanning covers both com.brivitra and com.brivinia, and UniqueNameGenerator names
	// the beans found in either root.
	public static void main(String[] args) {
		Start.startWithSpringBoot(QRCodePayApplication.class, args);
	}
}
