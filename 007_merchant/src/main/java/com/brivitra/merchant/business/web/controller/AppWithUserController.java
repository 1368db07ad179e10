/*
 * Serves the mobile and desktop endpoints under /main/app where the signed-in user manages their
 * own account: password change, forced password change, viewing and editing their details, and
 * uploading an image. Each token-guarded handler resolves the merchant user id from the "token"
 * header and copies the request into a command with Spring's BeanUtils.copyProperties. It then
 * hands the command to UserApplication, MerchantUserApplication or ManagerUserApplication, and the
 * details view reads through UserQuery. uploadFile carries no @Token; it checks the file with
 * CheckImage, stores it through UploadFileService and returns the stored name with its download
 * URL.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.commons.CheckImage;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.application.ManagerUserApplication;
import com.brivitra.merchant.business.ddd.application.MerchantUserApplication;
import com.brivitra.merchant.business.ddd.application.UserApplication;
import com.brivitra.merchant.business.ddd.application.command.AppForceEditPasswordCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserCommand;
import com.brivitra.merchant.business.ddd.application.command.UpdatePasswordCommand;
import com.brivitra.merchant.query.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import com.brivitra.merchant.business.web.request.AppUserEditMyDetailsRequest;
import com.brivitra.merchant.business.web.request.AppUserEditPasswordRequest;
import com.brivitra.merchant.business.web.request.AppUserForceEditPasswordRequest;
import com.brivitra.merchant.business.web.request.StoreEditMyDetailsRequest;
import com.brivitra.merchant.business.web.response.UserSearchDetailsResponse;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/main/app")
public class AppWithUserController extends BaseController {

    /**
     * Handles the password change and the forced password change.
     */
    @Autowired
    private UserApplication uerApplication;

    @Autowired
    private UserQuery userQuery;

    @Autowired
    private MerchantUserApplication merchantUserApplication;

    @Autowired
    private ManagerUserApplication managerUserApplication;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private UserService userService;

    /**
    * 手机-管理端-更多-账号详情-修改密码
    *
    * @param  appUserEditPasswordRequest
    * @param  request
     */
    @RequestMapping(value = "/edit-password",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response editPassword(@Valid AppUserEditPasswordRequest appUserEditPasswordRequest,
                                 HttpServletRequest request) throws Exception{
        // The command gets both the resolved merchant user id and the raw token string, read twice
        // from the same header.
        UpdatePasswordCommand updatePasswordCommand=new UpdatePasswordCommand();
        BeanUtils.copyProperties(appUserEditPasswordRequest,updatePasswordCommand);
        updatePasswordCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        updatePasswordCommand.setToken(request.getHeader("token"));
        uerApplication.updatePassword(updatePasswordCommand);
        return ResponseUtils.success();
    }

    /**
    * 手机-管理端-更多-账号详情-详情-一级账户
    *
    * @param  request
     */
    @RequestMapping(value = "/search-my-details",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response searchMyDetails(HttpServletRequest request) throws Exception{
        UserSearchDetailsResponse response=new UserSearchDetailsResponse();
        // The details are looked up by the token's merchant user id only, so a caller can read
        // only their own record.
        SearchMyDetailsDTO detailsDTO = userQuery.searchMyDetails(getMerchantUserID(request.getHeader("token")));
        // Only same-named properties reach the response; no fields are renamed.
        BeanUtils.copyProperties(detailsDTO,response);
        return ResponseUtils.success("mainSearchMyDetailsDto",response);
    }

    /**
    * 手机-管理端-更多-账号详情-详情-一级账户-保存
    *
    * @param  appUserEditMyDetailsRequest
    * @param  request
     */
    @RequestMapping(value = "/edit-my-details",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response editMyDetails(@Valid AppUserEditMyDetailsRequest appUserEditMyDetailsRequest,
                                  HttpServletRequest request) throws Exception{
        // The merchant user id is set after the copy, so a same-named request field cannot
        // redirect the edit to another account.
        EditMerchantUserCommand editMerchantUserCommand=new EditMerchantUserCommand();
        BeanUtils.copyProperties(appUserEditMyDetailsRequest, editMerchantUserCommand);
        editMerchantUserCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        merchantUserApplication.editUser(editMerchantUserCommand);
        return ResponseUtils.success();
    }

    /**
     * APP门店账户编辑个人信息
     * @param storeEditMyDetailsRequest
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-edit-my-details",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response storeEditMyDetails(@Valid StoreEditMyDetailsRequest storeEditMyDetailsRequest,
                                       HttpServletRequest request) throws Exception{
        // Unlike editMyDetails, the merchant user id is not put on the command but passed as a
        // separate argument to storeEditMyDetails.
        MainEditMyDetailsCommon mainEditMyDetailsCommon=new MainEditMyDetailsCommon();
        BeanUtils.copyProperties(storeEditMyDetailsRequest,mainEditMyDetailsCommon);
            managerUserApplication.storeEditMyDetails(getMerchantUserID(request.getHeader("token")),mainEditMyDetailsCommon);
        return ResponseUtils.success();
    }

    /**
    * 手机-管理端-更多-账号详情-强制修改密码
    *
    * @param  request
    * @param  appUserForceEditPasswordRequest
    * @param  result
     */
    @RequestMapping(value = "/force-edit-password",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response forceEditPassword(HttpServletRequest request, @Valid AppUserForceEditPasswordRequest appUserForceEditPasswordRequest,
                                      BindingResult result) throws Exception{
        // Runs before the copy, so the command is built only from a request releaseError lets
        // through.
        releaseError(result);
        AppForceEditPasswordCommand appForceEditPasswordCommand=new AppForceEditPasswordCommand();
        BeanUtils.copyProperties(appUserForceEditPasswordRequest,appForceEditPasswordCommand);
        // Set after the copy so the forced change always targets the token's own account.
        appForceEditPasswordCommand.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        uerApplication.forceEditPassword(appForceEditPasswordCommand);
        return ResponseUtils.success();
    }

    /**
    * 桌面端后台商户信息-上传图片
    *
     */
    @RequestMapping(value = "/upload-file",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public Response uploadFile(MultipartFile file) throws Exception {
        // Called before the upload, so CheckImage's check comes first and a file it rejects is
        // never sent to storage.
        CheckImage.chekcImage(file);

        // The name returned by the upload service is the key for the next step: it is passed to
        // getDownloadUrl to build the preview address.
        String name = uploadFileService.uploadFile(file.getInputStream(),file.getOriginalFilename());
        // link holds the stored name and previewLink the download URL derived from it.
        return ResponseUtils.success(new AppWithUserController.UploadedFile(name,uploadFileService.getDownloadUrl(name)));
    }

    /**
     * Response body for uploadFile; its fields are package-private, so serializers see them
     * through the getters and setters.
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
}
