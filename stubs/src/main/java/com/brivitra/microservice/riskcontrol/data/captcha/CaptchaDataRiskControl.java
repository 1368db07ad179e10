// Stand-in for the maker's microservice library: checks the token that a passed captcha (slider) gave the client.
package com.brivitra.microservice.riskcontrol.data.captcha;

public interface CaptchaDataRiskControl {

    boolean validSig(String sig);
}
