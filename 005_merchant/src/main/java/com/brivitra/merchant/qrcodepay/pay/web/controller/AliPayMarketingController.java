/*
 * Serves the red-packet pages under /ali-marketing. The entrance handler only passes its request
 * parameters to the receive page. The receive handler packs campId, bindMobile and appId into a
 * condition and hands it to the injected query. It then turns either the returned DTO or the
 * thrown exception into a "result" code and renders one shared result view. The test handler
 * renders that same view with fixed values and no query call.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.AliPayMarketingQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.condition.AlipayMarketingCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.AlipayMarketingDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingNoRedPackgeException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeNoStartException;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.exception.AlipayMarketingRedPackgeOnlyOneException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.AlipayMarketingRedPackgeNORegisteredException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/ali-marketing")
public class AliPayMarketingController extends BaseController {

    /**
     * Performs the actual claim; the receive handler only adapts its input and maps its outcome.
     */
    @Autowired
    private AliPayMarketingQuery aliPayMarketingApplication;


    /**
     * 红包入口
     * @param activityId 活动ID
     * @param appId 应用ID
     */
    @RequestMapping("/entrance")
    public ModelAndView redPackageEntrance(String activityId,String appId) {
        // Calls no service; both parameters go into the model unchecked, and either may be null if
        // it was missing from the request.
        ModelAndView mv = new ModelAndView();
        mv.addObject("activityId",activityId);
        mv.addObject("appId",appId);
        mv.setViewName("/alipay/marketing/receive");
        return mv;

    }

    /**
     * 领取支付宝红包
     */
    @RequestMapping("/receive")
    public ModelAndView receiveRedPackage(String campId,String bindMobile,String appId) {

        ModelAndView mv = new ModelAndView();

        // Values are copied as bound by Spring, so a parameter absent from the request arrives
        // here as null.
        AlipayMarketingCondition alipayMarketingCommand = new AlipayMarketingCondition();

        alipayMarketingCommand.setCampId(campId);
        alipayMarketingCommand.setBindMobile(bindMobile);
        alipayMarketingCommand.setAppId(appId);

        try {
            AlipayMarketingDTO alipayMarketingDTO = aliPayMarketingApplication.receiveRedPackage(alipayMarketingCommand);
            // displayName and prizeAmount are added only on this path, so the result view has them
            // only when result is "success".
            mv.addObject("displayName", alipayMarketingDTO.getDisplayName());
            mv.addObject("prizeAmount", alipayMarketingDTO.getPrizeAmount());
            mv.addObject("result", "success");

        }catch (AlipayMarketingRedPackgeOnlyOneException ae){
            ae.printStackTrace();
            mv.addObject("result", "onlyOne");

        }catch (AlipayMarketingRedPackgeNoStartException ae){
            ae.printStackTrace();
            mv.addObject("result", "noStart");
        }catch (AlipayMarketingNoRedPackgeException ae){
            ae.printStackTrace();
            mv.addObject("result", "on");

        }catch (AlipayMarketingRedPackgeNORegisteredException ae){
            ae.printStackTrace();
            mv.addObject("result","registered");
        }catch (AlipayMarketingRedPackgeException ae){
            ae.printStackTrace();
            mv.addObject("result", "fail");

        }catch (Exception e){
            e.printStackTrace();
            mv.addObject("result", "fail");
        }

        // Set after the try so that every outcome, success or any caught failure, ends on the same
        // page.
        mv.setViewName("/alipay/marketing/result");
        return mv;
    }

    @RequestMapping("/test")
    public ModelAndView test() {

        // Fills the success layout with fixed sample values, so the page can be viewed without
        // claiming anything.
        ModelAndView mv = new ModelAndView();
        mv.addObject("displayName","137****1234");
        mv.addObject("prizeAmount", "0.02");
        mv.addObject("result", "success");
        mv.setViewName("/alipay/marketing/result");
        return mv;

    }
}
