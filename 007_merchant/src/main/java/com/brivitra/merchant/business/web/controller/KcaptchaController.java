/*
 * Issues image captchas by rendering random text with Kaptcha at a requested, capped size. The
 * text is stored in Redis under a key built from macCode for five minutes. The JPEG image is
 * returned as a Base64 string in the response data.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.google.code.kaptcha.Producer;
import com.google.code.kaptcha.util.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class KcaptchaController {

    /**
     * Format name passed to ImageIO.write.
     */
    private static final String CAPTCHA_IMAGE_FORMAT = "jpeg";

    /**
     * Upper bounds that limitSize applies to the requested width and height.
     */
    private static final int MAX_IMAGE_WIDTH = 1000;

    private static final int MAX_IMAGE_HEIGHT = 500;

    private StringRedisTemplate redisTemplate;

    @Autowired
    public KcaptchaController(StringRedisTemplate redisTemplate){
        this.redisTemplate = redisTemplate;
    }
    @RequestMapping(value="/kcaptcha",produces = "application/json")
    @ResponseBody
    public Response kaptcha(@RequestParam(value = "width",defaultValue = "200")String width,
                            @RequestParam(value = "height",defaultValue = "60")String height,
                            @RequestParam(value = "macCode")String macCode)throws IOException {
        Config config = initKatchaProducer(width,height);
        // A fresh Config and producer are built on every request, since the size can differ per
        // call.
        Producer kaptchaProducer = config.getProducerImpl();
        //生成验证码
        String capText = kaptchaProducer.createText();

        BufferedImage bi = kaptchaProducer.createImage(capText);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(bi,CAPTCHA_IMAGE_FORMAT,baos);
        byte[] array = baos.toByteArray();
        // Base64 lets the image bytes travel as a plain string in the JSON data field.
        String base64 = Base64.getEncoder().encodeToString(array);
        //存到redis缓存中。
        redisTemplate.opsForValue().set("MERCHANT_KCAPTCHA_"+macCode,capText,5L, TimeUnit.MINUTES);

        Response resp = new Response(true);
        resp.setData(base64);
        return resp;
    }


    private Config initKatchaProducer(String width,String height){
        // Keeps ImageIO from using a temporary disk-file cache when it writes images.
        ImageIO.setUseCache(false);
        Properties props = new Properties();
        props.put("kaptcha.image.width", limitSize(width, MAX_IMAGE_WIDTH));
        props.put("kaptcha.image.height", limitSize(height, MAX_IMAGE_HEIGHT));
        props.put("kaptcha.border","no");
        props.put("kaptcha.textproducer.font.color","black");//文字颜色
        props.put("kaptcha.textproducer.char.space", "5");
        props.put("kaptcha.textproducer.font.size","40");// 字级数
        return new Config(props);
    }

    /**
     * Parses the requested size and caps it: width "1500" becomes "1000" while "200" stays "200".
     * Text that is not an integer throws NumberFormatException.
     */
    private static String limitSize(String value, int max){
        return String.valueOf(Math.min(Integer.parseInt(value), max));
    }



}
