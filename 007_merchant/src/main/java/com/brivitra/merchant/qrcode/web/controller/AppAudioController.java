/*
 * Exposes POST endpoints under /app/audio that bind a device number to a payment QR code and then
 * enable, disable, edit, delete, look up and page through those bindings. Handlers that change
 * state turn the validated request into a command and pass it to AudioApplication. Read handlers
 * build a condition for AudioQuery and copy the returned DTO into a response bean. Every handler
 * wraps its result with ResponseUtils. The only shared state is the two collaborators, which are
 * injected once through the constructor.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.qrcode.ddd.application.AudioApplication;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeBindingCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDeleteCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDisableCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEditCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEnableCommand;
import com.brivitra.merchant.qrcode.ddd.application.dto.AudioQrcodeBindingResult;
import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioListCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.AudioQrcodeDetailDTO;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.query.AudioQuery;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeBindingInfoCondition;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeDetailCondition;
import com.brivitra.merchant.qrcode.ddd.query.dto.AudioQrcodeBindingInfoDTO;
import com.brivitra.merchant.qrcode.web.request.AudioListRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeBindingInfoRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeBindingRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDeleteRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDetailRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDisableRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeEditRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeEnableRequest;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeBindingInfoResponse;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeBindingResponse;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeDetailResponse;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 语音二维码web
 *
 */
@RestController
@RequestMapping({"/app/audio"})
public class AppAudioController {

    // Receives every state-changing command: bind, enable, disable, edit and delete.
    private final AudioApplication audioApplication;

    // Serves the read-only lookups: detail by QR code, binding info by device number, and the
    // paged list.
    private final AudioQuery audioQuery;

    // Constructor injection lets both fields be final, so they are set once and never null after
    // construction.
    @Autowired
    public AppAudioController(AudioApplication audioApplication , AudioQuery audioQuery) {
        this.audioApplication = audioApplication;

        this.audioQuery = audioQuery;
    }

    // Validation runs before the body executes: qrcodeId must be present, and a non-null deviceNum
    // must be exactly 16 uppercase letters or digits.
    @Token
    @Permissions("50508")
    @RequestMapping(value="/qrcode/binding",method= RequestMethod.POST,
            produces = "application/json;charset=UTF-8")
    public Response audioQrcodeBinding(@Validated @RequestBody AudioQrcodeBindingRequest request){

        AudioQrcodeBindingCommand command = new AudioQrcodeBindingCommand();

        // Properties with matching names are copied directly; the lambda sets qrcodeId separately
        // because the command's setter takes a QrcodeId while the request holds a raw Long.
        BeanUtils.convertBean(request, command ,(req, cod)->{

            cod.setQrcodeId(new QrcodeId(req.getQrcodeId()));
        });

        // The result carries the identifier of the newly created binding as an AudioQrcodeRefId.
        AudioQrcodeBindingResult result = audioApplication.audioQrcodeBinding(command);

        AudioQrcodeBindingResponse response = new AudioQrcodeBindingResponse();

        // Only the numeric binding id is returned. Clients send this same id back to the enable,
        // disable, edit and delete endpoints, which wrap it again in AudioQrcodeRefId.
        response.setId(result.getAudioQrcodeRefId().getId());

        return ResponseUtils.success(response);
    }

    @Token
    @Permissions("50509")
    @RequestMapping(value="/qrcode/enable",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeEnable(@Validated @RequestBody AudioQrcodeEnableRequest request){

        AudioQrcodeEnableCommand command = new AudioQrcodeEnableCommand();

        // The request id is the binding id returned by /qrcode/binding, not the QR code id.
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));

        audioApplication.audioQrcodeEnable(command);

        return ResponseUtils.success();
    }

    @Token
    @Permissions("50510")
    @RequestMapping(value="/qrcode/disable",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDisable(@Validated @RequestBody AudioQrcodeDisableRequest request){

        AudioQrcodeDisableCommand command = new AudioQrcodeDisableCommand();

        // Takes the same binding id as enable; the two endpoints differ only in the application
        // method they call.
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));

        audioApplication.audioQrcodeDisable(command);

        return ResponseUtils.success();
    }

    @Token
    @Permissions("50511")
    @RequestMapping(value="/qrcode/edit",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeEdit(@Validated @RequestBody AudioQrcodeEditRequest request){

        AudioQrcodeEditCommand command = new AudioQrcodeEditCommand();

        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));

        // Edit changes only the device number of an existing binding; no other request field
        // reaches the command.
        command.setDeviceNum(request.getDeviceNum());

        audioApplication.audioQrcodeEdit(command);

        return ResponseUtils.success();
    }

    @Token
    @Permissions("50512")
    @RequestMapping(value="/qrcode/detail",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDetail(@Validated @RequestBody AudioQrcodeDetailRequest request){

        AudioQrcodeDetailCondition condition = new AudioQrcodeDetailCondition();

        // The detail is looked up by payment QR code id, so a client that knows only the QR code
        // can find its binding.
        condition.setQrcodeId(new QrcodeId(request.getQrcodeId()));

        AudioQrcodeDetailDTO dto = audioQuery.audioQrcodeDetail(condition);

        // Starts as null so that a QR code without a binding still gets a success response, with a
        // null payload instead of an error.
        AudioQrcodeDetailResponse response = null;

        if(dto != null) {

            response = new AudioQrcodeDetailResponse();

            BeanUtils.convertBean(dto,response);
        }

        return ResponseUtils.success(response);
    }

    @Token
    @Permissions("50513")
    @RequestMapping(value="/qrcode/binding-info",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeBindingInfo(@Validated @RequestBody AudioQrcodeBindingInfoRequest request){

        AudioQrcodeBindingInfoCondition condition = new AudioQrcodeBindingInfoCondition();

        // @Pattern accepts null, so a request without a device number reaches the query unchanged.
        condition.setDeviceNum(request.getDeviceNum());

        // The method name is spelled this way in AudioQuery and must be called exactly as written.
        AudioQrcodeBindingInfoDTO dto = audioQuery.audioQrcodeBingdingInfo(condition);

        AudioQrcodeBindingInfoResponse response = new AudioQrcodeBindingInfoResponse();

        // All fields of the DTO are copied by matching property names into the response bean.
        BeanUtils.convertBean(dto,response);

        return ResponseUtils.success(response);
    }

    @Token
    @Permissions("50514")
    @RequestMapping(value="/qrcode/delete",method= RequestMethod.POST,produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDelete(@Validated @RequestBody AudioQrcodeDeleteRequest request){

        AudioQrcodeDeleteCommand command = new AudioQrcodeDeleteCommand();

        // Delete is keyed by binding id, like enable, disable and edit.
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));

        audioApplication.audioQrcodeDelete(command);

        return ResponseUtils.success();
    }

    /**
     * 分页查询
     * @param httpSession  无
     * @param audioListRequest 分页参数
     */
    @RequestMapping(value = "/qrcode/search", produces = "application/json")
    @ResponseBody
    @Token
    public Response audioList(HttpSession httpSession, @RequestBody AudioListRequest audioListRequest)
            throws Exception {
        // 分页信息  -- 条件查询
        AudioListCondition audioListCondition = new AudioListCondition();
        // The QR code id is the only filter passed to the paged query; it is copied as a plain
        // Long, not wrapped.
        audioListCondition.setQrcodeId(audioListRequest.getQrcodeId());
        // Copies the request's paging parameters into the condition so that the query returns a
        // single page.
        PageUtils.copyPage(audioListCondition, audioListRequest.getPage());
        // 分页条件 page 查询
        PagingResult<AudioQrcodeDetailDTO> pagingResult = audioQuery.audioList(audioListCondition);
        // 转换 DTO
        List<AudioQrcodeDetailResponse> respList = BeanUtils.convertCollection(pagingResult.getItems(), AudioQrcodeDetailResponse.class,
                (dto, response) -> {});
        // The empty lambda means each item is converted by property-name copying alone. The page
        // metadata and the converted list go into the response under the key audioList.
        return (Response) ResponseUtils.successPage(audioListRequest.getPage(), pagingResult, "audioList", respList);
    }
}
