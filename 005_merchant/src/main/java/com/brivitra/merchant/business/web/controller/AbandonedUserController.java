/*
 * Handles merchant user requests under /main, returning Response objects as JSON except for the
 * download page, which renders a view. App login looks the user up through UserService and stores
 * the user and their component list in the HTTP session; @Login handlers then read the user back
 * through getUserId or getComponents. Other handlers hand off to UserService and UploadFileService
 * for uploads, download URLs, keys, app version and merchant info. A deprecated password reset
 * flow shares one session attribute, codeMap, holding code, phone and createDate. getCode writes
 * it, isCode checks it, and updatePwd checks it again before changing the password and removing
 * it.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.commons.CheckImage;
import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Operation;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.ReSetLoginInfo;
import com.brivitra.merchant.business.mvc.service.command.UpdateMerchantInfoDTO;
import com.brivitra.merchant.business.mvc.service.exception.PasswordFormatErrorException;
import com.brivitra.merchant.business.mvc.service.exception.UserNameUnqualifiedException;
import com.brivitra.merchant.business.web.common.UserLoginHelper;
import com.brivitra.commons.RegularCheck;
import com.brivitra.merchant.business.mvc.service.dto.LoginRequestDTO;
import com.brivinia.partner.platform.model.AgentAppVersion;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/main")
public class AbandonedUserController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(com.brivitra.merchant.business.web.controller.AbandonedUserController.class);

    @Autowired
    private UserService userService;

    @Autowired
    private UploadFileService uploadFileService;

    /**
     * The colon with nothing after it gives an empty default, so a missing property leaves this
     * field and the next two as empty strings instead of failing startup. All three feed only the
     * download page.
     */
    @Value("${merchant.ios.download.url:}")
    private String iosDownload;

    @Value("${merchant.pc.download.url:}")
    private String pcDownload;

    @Value("${merchant.download.page:}")
    private String downloadPage;



    /**
     * Turns a login result type into the reply. Types 1, 2 and 3 set the session login flag to "1"
     * and fail with code 000004 and, in that order, the slide-check, try-again and
     * wrong-credentials messages. Any other value clears the flag, stores source as the session
     * user and returns it as data. type must not be null, because equals is called on it.
     * Integer.equals compares values, so a matching number picks its branch whether or not it is
     * the same boxed instance.
     */
    private void responseInfo(Response response, HttpSession session, MerchantUserCommon source, Integer type){
        if(type.equals(UserLoginHelper.USER_LOGIN_RES_ONE)){
            response.setSuccess(false);
            response.setErr_code(UserLoginHelper.RES_CODE);
            response.setErr_msg(UserLoginHelper.ERROR_NO_CLICK);
            setLoginFlag(session, UserLoginHelper.LOGIN_FIRST);
        }else if(type.equals(UserLoginHelper.USER_LOGIN_RES_TWO)){
            setLoginFlag(session, UserLoginHelper.LOGIN_FIRST);
            response.setSuccess(false);
            response.setErr_code(UserLoginHelper.RES_CODE);
            response.setErr_msg(UserLoginHelper.TRY_TO_AGIN);
        }else if(type.equals(UserLoginHelper.USER_LOGIN_RES_THREE)){
            setLoginFlag(session, UserLoginHelper.LOGIN_FIRST);
            response.setSuccess(false);
            response.setErr_code(UserLoginHelper.RES_CODE);
            response.setErr_msg(UserLoginHelper.USERNAME_OR_PASSWORD_ERROR);
        }else {
            setLoginFlag(session, "");
            setUser(session, source);
            response.setSuccess(true);
            response.setData(source);
        }
    }


    /**
     * Loads the component list for source and copies onto source the state of the first component
     * whose isIndex is 1, then stores the whole list in the session. If no component matches,
     * source keeps its state. A component with a null isIndex, reached before a match, throws,
     * since equals is called on it.
     */
    private void addComponent(HttpSession session,MerchantUserCommon source){
        List<MerchantComponentCommon> componentList = userService.getPriorities(source);
        for(MerchantComponentCommon component:componentList){
            // The cast makes the literal box to Byte; Byte.equals is false for any Integer, so a
            // plain 1 here would never match a Byte isIndex.
            if(component.getIsIndex().equals((byte)1)){
                source.setState(component.getState());
                break;
            }
        }
        setComponents(session, componentList);
    }


    @RequestMapping(value = "/loginApp",produces = "application/json")
    @ResponseBody
    public Response loginApp(LoginRequestDTO loginRequestDTO, HttpSession session) throws Exception {
        Response response = new Response();
        MerchantUserCommon source = userService.login(loginRequestDTO.getUsername(), loginRequestDTO.getPassword(), null);
        if (source != null) {
            setUser(session,source);
            response.setSuccess(true);
            response.setData(source);
            log.info("-------"+loginRequestDTO.getUsername()+","+loginRequestDTO.getCid());
            // Saves the client cid only when it is non-empty, the user has a merchant ID and there
            // is no store user ID (null or 0). A login with a non-zero store user ID never calls
            // saveMerchantCID.
            if(loginRequestDTO.getCid() != null&&!loginRequestDTO.getCid().isEmpty()&&source.getMerchantId() != null&&(source.getStoreUserId() == null||source.getStoreUserId() == 0)){
                userService.saveMerchantCID(source.getMerchantId(),loginRequestDTO.getCid());
            }
            List<MerchantComponentCommon> componentList = userService.getPrioritiesByCashier(getUserId(session));
            setComponents(session, componentList);
        }
        else {
            response.setSuccess(false);
            response.setErr_code(UserLoginHelper.RES_CODE);
            response.setErr_msg(UserLoginHelper.USERNAME_OR_PASSWORD_ERROR);
        }
        return response;
    }

    /**
     * Reloads the components from UserService instead of reading the session copy. An empty list
     * gives success false with no code or message, which NON_NULL then leaves out. The list must
     * not be null, since size() is called on it.
     */
    @RequestMapping(value = "/componentList", produces = "application/json")
    @ResponseBody
    @Login
    public Response componentList(HttpSession session){
        Response response = new Response();
        List<MerchantComponentCommon> componentList = userService.getPrioritiesByCashier(getUserId(session));
        if(componentList.size()>0){
            response.setSuccess(true);
            response.setData(componentList);
        }else {
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * 返回用户基本信息
     */
    @Deprecated
    @ResponseBody
    @Login
    public Response myself(HttpSession session) {
        MerchantUserCommon source = userService.getMyInfo(getUserId(session));
        Response response = new Response();
        // Success is set whatever getMyInfo returns; a null user just leaves data out of the JSON.
        response.setSuccess(true);
        response.setData(source);
        return response;
    }

    /**
     * 登出
     */
    @Deprecated
    @ResponseBody
    @Operation(flag = "1", channel = "1")
    public Response logout(HttpSession session) {
        Response response = new Response();
        // Only the session user is set to null; the session is not invalidated, so other
        // attributes such as the component list and codeMap remain.
        setUser(session, null);
        response.setSuccess(true);
        return response;
    }

    /**
     * 返回用户权限列表
     */
    @ResponseBody
    @Login
    @Deprecated
    public Response getPriorities(HttpSession session) {
        Response response = new Response(false);
        // Unlike componentList, this makes no UserService call and returns whatever getComponents
        // reads from the session.
        List<MerchantComponentCommon> componentList =getComponents(session);
        setComponents(session, componentList);
        response.setData(componentList);
        response.setSuccess(true);
        return response;
    }

    /**
     * 修改用户密码
     */
    @ResponseBody
    @Login
    @Deprecated
    public Response updatePassword(HttpSession session, @RequestBody ReSetLoginInfo reSetLoginInfo) throws Exception {
        Response response = new Response(false);
        // Success is set only after updatePass returns; an exception from it propagates out of the
        // handler instead of becoming a failed Response.
        userService.updatePass(getUserId(session),reSetLoginInfo);
        response.setSuccess(true);
        return response;
    }

    @ResponseBody
    @Login
    @Deprecated
    public Response updateUnameAndPassword(HttpSession session, @RequestBody ReSetLoginInfo reSetLoginInfo) throws Exception {
        Response response = new Response(false);
        // The new user name must pass RegularCheck.checkStringStandard before anything is updated;
        // a failing name throws UserNameUnqualifiedException rather than returning success false.
        if(RegularCheck.checkStringStandard(reSetLoginInfo.getUserName())){
            userService.updateUsernameAndPassword(getUserId(session), reSetLoginInfo);
            response.setSuccess(true);
        }else {
            throw new UserNameUnqualifiedException();
        }
        return response;
    }

    @RequestMapping(value = "/app/version", produces = "application/json")
    @ResponseBody
    public Response appVersion() throws Exception {
        Response response = new Response(false);
        // Data is whatever userService.appVersion returns; the download page below calls the same
        // method.
        response.setData(userService.appVersion());
        response.setSuccess(true);
        return response;
    }

    /**
     * Reply of upload-file: link is the name returned by uploadFile and previewLink the download
     * URL built from it. The fields are package-private, so Jackson writes them through the public
     * getters.
     */
    public static class UploadedFile {
        String link;
        String previewLink;

        public UploadedFile(String link, String previewLink) {
            this.link = link;
            this.previewLink = previewLink;
        }
        public String getLink() {
            return link;
        }
        public void setLink(String link) {
            this.link = link;
        }
        public String getPreviewLink() {
            return previewLink;
        }

        public void setPreviewLink(String previewLink) {
            this.previewLink = previewLink;
        }
    }

    /**
     * JSON body of download-url-wx; that handler reads only downUrl.
     */
    public static class DownUrl {
        Long id;
        String  downUrl;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        /**
         * No-argument constructor, so Jackson can create the object before filling it from the
         * request body.
         */
        public DownUrl() {
        }

        public DownUrl(Long id, String downUrl) {
            this.id = id;
            this.downUrl = downUrl;
        }
    }

    @RequestMapping(value = "/upload-file", produces = "application/json")
    @ResponseBody
    @Login
    public Response uploadFile(MultipartFile file) throws Exception {
        Response response = new Response(false);
        // The image check runs before anything is stored. The name returned by uploadFile is then
        // passed to getDownloadUrl for the preview link.
        CheckImage.chekcImage(file);
        String name = uploadFileService.uploadFile(file.getInputStream(), file.getOriginalFilename());
        response.setData(new UploadedFile(name, uploadFileService.getDownloadUrl(name)));
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/download-url", produces = "application/json")
    @ResponseBody
    @Login
    public Response getDownloadUrl(String  path) throws Exception {
        Response response = new Response(false);
        // path comes straight from a request parameter. /download-url-wx does the same with the
        // value taken from a JSON body.
        String download = uploadFileService.getDownloadUrl(path);
        response.setSuccess(true);
        response.setData(download);
        return response;
    }

    @RequestMapping(value = "/download-url-wx", produces = "application/json")
    @ResponseBody
    @Login
    public Response getDownloadUrl_wx(@RequestBody DownUrl  downUrl) throws Exception {
        Response response = new Response(false);
        String download = uploadFileService.getDownloadUrl(downUrl.getDownUrl());
        response.setSuccess(true);
        response.setData(download);
        return response;
    }

    @ResponseBody
    @Login
    @Deprecated
    public Response updateMerchantinfo(HttpSession httpSession,@RequestBody UpdateMerchantInfoDTO updateMerchantInfoDTO) throws Exception {
        Response response = new Response(false);
        // Merchant info is written for the session user's ID; no request field chooses another
        // user.
        userService.setMerchantInfo(getUserId(httpSession),updateMerchantInfoDTO);
        response.setSuccess(true);
        return response;
    }



    @Deprecated
    @ResponseBody
    @Login
    public Response getMerchantinfo(HttpSession httpSession) throws Exception {
        Response response = new Response(false);
        UpdateMerchantInfoDTO updateMerchantInfoDTO = userService.getMerchantInfo(getUserId(httpSession));
        // The stored logo path is replaced by a download URL when getDownloadUrl returns one;
        // otherwise the stored value is sent unchanged. A null DTO from getMerchantInfo would
        // throw here.
        String download = uploadFileService.getDownloadUrl(updateMerchantInfoDTO.getLogoUrl());
        if(download!=null){updateMerchantInfoDTO.setLogoUrl(download);}
        response.setData(updateMerchantInfoDTO);
        response.setSuccess(true);
        return response;
    }

    @ResponseBody
    @Deprecated
    public Response getPhoneByUsername(String username) throws Exception {
        Response response = new Response();
        String phone = userService.getPhoneByUsername(username);

        // "".equals is null-safe, so null and empty both end in the account-not-found reply
        // without throwing; no err_code is set.
        if("".equals(phone)||phone==null){
            response.setSuccess(false);
            response.setErr_msg("帐号不存在");
            return response;
        }else {
            response.setSuccess(true);
            response.setData(phone);
            return response;
        }
    }



    @ResponseBody
    @Deprecated
    public Response getCode(HttpSession session, String phone) throws Exception{
        Response response = new Response();

        // codeMap lives in this HTTP session, so both the throttle and the code apply per session,
        // not per phone.
        Map<String, Object> map = (Map<String, Object>)session.getAttribute("codeMap");
        if (map != null) {
            // In this class codeMap is written only together with createDate, so createDate is
            // present whenever the map exists.
            Date createDate = (Date) map.get("createDate");
            Date date1 = new Date();
            long diff = date1.getTime() - createDate.getTime();
            long nd = 24 * 60 * 60 * 1000;
            long nh = 60 * 60 * 1000;
            long nm = 60 * 1000;
            long day = diff / nd;
            // Whole minutes elapsed plus full days in minutes: 30,000 ms gives 0, 90,000 ms gives
            // 1, and 61 minutes gives 61.
            long min = diff % nd / nm + day * 24 * 60;
            //一分钟内重复获取
            if(min<1){
                // Returns before userService.getCode is called, so no new code is requested and
                // the stored code and createDate stay. For example, at 59,999 ms min is 0 and the
                // request is refused.
                response.setSuccess(true);
                response.setErr_msg("您获取验证码太频繁,请稍后获取");
                return response;
            }
        }

        //获取验证码
        String code = userService.getCode(phone);

        // A null or empty code counts as a send failure. codeMap is then left as it was, so an
        // older code stays valid.
        if(null==code || code.equals("")){
            response.setSuccess(false);
            response.setErr_msg("验证码短信发送错误");
        }else{
            // Replacing the map resets both the one-minute throttle and the 15-minute validity.
            // The phone is kept so updatePwd can require that the code went to the phone on file
            // for the account.
            Map<String, Object> codeMap = new HashedMap();
            codeMap.put("code", code);
            codeMap.put("phone", phone);
            codeMap.put("createDate",new Date());
            session.setAttribute("codeMap", codeMap);
            response.setSuccess(true);
        }
        return response;
    }

    @ResponseBody
    @Deprecated
    public Response isCode(HttpSession session,String code){
        Response response = new Response();
        Map<String, Object> map = (Map<String, Object>)session.getAttribute("codeMap");
        // Checks run in this order: no codeMap, expiry, blank input, then mismatch. The first
        // failure returns.
        if(null == map){
            response.setSuccess(false);
            response.setErr_msg("请获取验证码");
            return response;
        }
        // localCode is non-null, because getCode stores only a non-empty code.
        String localCode = (String)map.get("code");
        Date createDate = (Date)map.get("createDate");
        Date date1 = new Date();
        long diff = date1.getTime() - createDate.getTime();
        long nd = 24 * 60 * 60 * 1000;
        long nh = 60 * 60 * 1000;
        long nm = 60 * 1000;
        long day = diff / nd;
        // Same minute calculation as getCode. The code counts as expired once more than 15 whole
        // minutes have passed.
        long min = diff % nd / nm + day * 24 * 60;
        //超过十五分钟
        if(min>15){
            // After 15 min 59 s, min is 15 and the code still works. At 16 min the entry is
            // removed here, so a later call reports that a new code is needed.
            session.removeAttribute("codeMap");
            response.setSuccess(false);
            response.setErr_msg("验证码已过时,请重新获取");
            return response;
        }

        // Runs after the expiry check, so an expired entry is removed even when no code was typed.
        if(null==code || code.trim().equals("")){
            response.setSuccess(false);
            response.setErr_msg("请输入验证码!");
            return response;
        }

        // Both sides are trimmed, so " 1234 " matches "1234". A match does not remove codeMap, so
        // updatePwd can still use the same code.
        boolean isOk = localCode.trim().equals(code.trim());
        if(isOk){
            response.setSuccess(true);
        }else{
            response.setSuccess(false);
            response.setErr_msg("输入验证码有误!");
            return response;
        }
        return response;
    }

    @ResponseBody
    @Deprecated
    public  Response updatePwd(HttpSession session,String code,String Password1,String Password2,String username) throws Exception{
        Response response = new Response();
        Map<String, Object> map = (Map<String, Object>)session.getAttribute("codeMap");

        // Order: no codeMap, expiry, blank passwords, mismatch, then the code and phone check; the
        // format check runs only once the code has matched.
        if(null == map){
            response.setSuccess(false);
            response.setErr_msg("请获取验证码");
            return response;
        }

        String localCode = (String)map.get("code");
        String codePhone = (String)map.get("phone");
        Date createDate = (Date)map.get("createDate");

        //超过十五分钟
        if((new Date().getTime() - createDate.getTime()) / (60 * 1000) > 15){
            // Whole minutes come straight from the total milliseconds, with the same result as
            // isCode. For example, 16 min 30 s is 990,000 ms, or 16 minutes, so the entry is
            // removed and the request refused.
            session.removeAttribute("codeMap");
            response.setSuccess(false);
            response.setErr_msg("验证码已过时,请重新获取");
            return response;
        }

        if(null == Password1 || Password1.trim().equals("")){
            response.setSuccess(false);
            response.setErr_msg("密码不能为空!");
            return response;
        }

        if(null == Password2 || Password2.trim().equals("")){
            response.setSuccess(false);
            response.setErr_msg("密码不能为空!");
            return response;
        }

        // Passwords are compared exactly, not trimmed, so "abc" and "abc " differ even though the
        // blank checks trim.
        if(!Password2.equals(Password1)){
            response.setSuccess(false);
            response.setErr_msg("两次密码输入不一致!");
            return response;
        }

        // The code is compared without trimming, unlike isCode, and a null code fails. The phone
        // the code went to must also equal the phone UserService returns for username, so a code
        // obtained for one phone cannot reset an account with a different phone.
        if(localCode!=null && localCode.equals(code)
                && codePhone!=null && codePhone.equals(userService.getPhoneByUsername(username))){

            // A bad format throws PasswordFormatErrorException before codeMap is removed, so the
            // user can retry with the same code while it is still valid.
            if(!RegularCheck.checkStringStandard(Password1)){
                throw new PasswordFormatErrorException();
            }

            //修改密码
            userService.updatePwd(Password2,username);
            response.setSuccess(true);
            //移除Session
            if(null!=session.getAttribute("codeMap")){
                // Removing the entry after a successful change stops the same code from being used
                // for a second reset in this session.
                session.removeAttribute("codeMap");
            }
        }else{
            response.setSuccess(false);
            response.setErr_msg("验证码错误");
            return response;
        }

        return response;
    }

    /**
     * Both key handlers pass only the session user's ID, so no request parameter chooses whose key
     * is read or set.
     */
    @RequestMapping(value = "/get-key", produces = "application/json")
    @ResponseBody
    @Login
    public Response getKey(HttpSession httpSession) throws Exception {
        Response result = new Response(false);
        result.setData(userService.getKey(getUserId(httpSession)));
        result.setSuccess(true);
        return result;
    }

    @RequestMapping(value = "/set-key", produces = "application/json")
    @ResponseBody
    @Login
    public Response setKey(HttpSession httpSession) throws Exception {
        Response result = new Response(false);
        // Data is whatever userService.setKey returns for the session user.
        result.setData(userService.setKey(getUserId(httpSession)));
        result.setSuccess(true);
        return result;
    }


    /**
     * Renders the download/download view with the three configured URLs. An exception from
     * appVersion is printed and swallowed, so the page still renders with download set to null.
     */
    @RequestMapping("/download")
    public ModelAndView getDownload(){
        ModelAndView mv=new ModelAndView("download/download");
        mv.addObject("iosDownload",iosDownload);
        mv.addObject("pcDownload",pcDownload);
        mv.addObject("downloadPage",downloadPage);
        AgentAppVersion appVersion = null;
        try {
            appVersion = userService.appVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mv.addObject("download",appVersion);
        return mv;
    }


}
