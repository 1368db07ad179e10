/*
 * Exposes JSON endpoints under /audio that turn request bodies into application commands or query
 * conditions, pass them to AudioApplication or AudioQuery, and wrap the outcome with
 * ResponseUtils. The init, binding, enable, disable, edit and delete endpoints go through
 * audioApplication, while detail, binding-info and search read through audioQuery. Raw ids from
 * requests are wrapped in QrcodeId or AudioQrcodeRefId before they reach those layers. Every
 * /qrcode endpoint except search carries both @Login and a @Permissions code, search carries only
 * @Login, and init carries neither.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.qrcode.ddd.application.AudioApplication;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioInitCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeBindingCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDeleteCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDisableCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEditCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEnableCommand;
import com.brivitra.merchant.qrcode.ddd.application.dto.AudioInitResult;
import com.brivitra.merchant.qrcode.ddd.application.dto.AudioQrcodeBindingResult;
import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioListCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.AudioQrcodeDetailDTO;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioQrcodeRefRepository;
import com.brivitra.merchant.qrcode.ddd.query.AudioQuery;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeBindingInfoCondition;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeDetailCondition;
import com.brivitra.merchant.qrcode.ddd.query.dto.AudioQrcodeBindingInfoDTO;
import com.brivitra.merchant.qrcode.web.request.AudioInitRequest;
import com.brivitra.merchant.qrcode.web.request.AudioListRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeBindingInfoRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeBindingRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDeleteRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDetailRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeDisableRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeEditRequest;
import com.brivitra.merchant.qrcode.web.request.AudioQrcodeEnableRequest;
import com.brivitra.merchant.qrcode.web.response.AudioInitResponse;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeBindingInfoResponse;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeBindingResponse;
import com.brivitra.merchant.qrcode.web.response.AudioQrcodeDetailResponse;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 语音播报实体类控制器
 */
@RestController
@RequestMapping(value = "/audio")
public class AudioController {
    private static final Logger log = Logger.getLogger(AudioController.class);

    /**
     * Collaborators are set once through the constructor and never reassigned, so the controller
     * holds no per-request state.
     */
    private final AudioApplication audioApplication;
    private final AudioQuery audioQuery;
    private final AudioQrcodeRefRepository audioQrcodeRefRepository;

    @Autowired
    public AudioController(AudioApplication audioApplication, AudioQuery audioQuery,
                           AudioQrcodeRefRepository audioQrcodeRefRepository) {
        this.audioApplication = audioApplication;
        this.audioQuery = audioQuery;
        this.audioQrcodeRefRepository = audioQrcodeRefRepository;
    }

    @RequestMapping(value = "/init",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioInit(@Validated @RequestBody AudioInitRequest request){

        // The request is mapped into the command and the application result back into a response
        // object, and the controller adds no values of its own to either.
        AudioInitCommand command = new AudioInitCommand();
        BeanUtils.convertBean(request, command);
        AudioInitResult result = audioApplication.audioInit(command);
        AudioInitResponse response = new AudioInitResponse();
        BeanUtils.convertBean(result, response);
        return ResponseUtils.success(response);
    }

    @Login
    @Permissions("50501")
    @RequestMapping(value = "/qrcode/binding",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeBinding(@Validated @RequestBody AudioQrcodeBindingRequest request){

        AudioQrcodeBindingCommand command = new AudioQrcodeBindingCommand();
        // The extra lambda runs as part of the conversion and sets qrcodeId explicitly, because
        // the request carries a raw id while the command takes a QrcodeId wrapper.
        BeanUtils.convertBean(request, command, (req, cod) -> cod.setQrcodeId(new QrcodeId(req.getQrcodeId())));
        AudioQrcodeBindingResult result = audioApplication.audioQrcodeBinding(command);
        AudioQrcodeBindingResponse response = new AudioQrcodeBindingResponse();
        // Only the id of the new binding reference is returned, and result.getAudioQrcodeRefId()
        // must be non-null or this line throws a NullPointerException.
        response.setId(result.getAudioQrcodeRefId().getId());
        return ResponseUtils.success(response);
    }

    @Login
    @Permissions("50502")
    @RequestMapping(value = "/qrcode/enable",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeEnable(@Validated @RequestBody AudioQrcodeEnableRequest request){

        AudioQrcodeEnableCommand command = new AudioQrcodeEnableCommand();
        // The request id is read as a binding reference id (AudioQrcodeRefId), not a QR code id,
        // just as in disable, edit and delete.
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));
        audioApplication.audioQrcodeEnable(command);
        return ResponseUtils.success();
    }

    @Login
    @Permissions("50503")
    @RequestMapping(value = "/qrcode/disable",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDisable(@Validated @RequestBody AudioQrcodeDisableRequest request){

        AudioQrcodeDisableCommand command = new AudioQrcodeDisableCommand();
        // The same binding reference id as in enable identifies the record, so a client uses one
        // id for both switches.
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));
        audioApplication.audioQrcodeDisable(command);
        return ResponseUtils.success();
    }

    @Login
    @Permissions("50504")
    @RequestMapping(value = "/qrcode/edit",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeEdit(@Validated @RequestBody AudioQrcodeEditRequest request) {

        AudioQrcodeEditCommand command = new AudioQrcodeEditCommand();
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));
        // Apart from the id, deviceNum is the only request value passed to the command.
        command.setDeviceNum(request.getDeviceNum());
        audioApplication.audioQrcodeEdit(command);
        return ResponseUtils.success();
    }

    @Login
    @Permissions("50505")
    @RequestMapping(value = "/qrcode/detail",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDetail(@Validated @RequestBody AudioQrcodeDetailRequest request) {
        AudioQrcodeDetailCondition condition = new AudioQrcodeDetailCondition();
        // Detail is looked up by QR code id, whereas enable, disable, edit and delete address a
        // binding reference id.
        condition.setQrcodeId(new QrcodeId(request.getQrcodeId()));
        AudioQrcodeDetailDTO dto = audioQuery.audioQrcodeDetail(condition);
        AudioQrcodeDetailResponse response = null;
        // If the query returns null, the endpoint still answers with success and null data rather
        // than an error or an empty object.
        if(dto != null) {
            response = new AudioQrcodeDetailResponse();
            BeanUtils.convertBean(dto,response);
        }

        return ResponseUtils.success(response);
    }

    @Login
    @Permissions("50506")
    @RequestMapping(value = "/qrcode/binding-info",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeBindingInfo(@Validated @RequestBody AudioQrcodeBindingInfoRequest request){

        AudioQrcodeBindingInfoCondition condition = new AudioQrcodeBindingInfoCondition();
        // Binding info is looked up by device number alone.
        condition.setDeviceNum(request.getDeviceNum());
        AudioQrcodeBindingInfoDTO dto = audioQuery.audioQrcodeBingdingInfo(condition);
        // The response object is created unconditionally, unlike in audioQrcodeDetail, so a null
        // dto reaches convertBean instead of producing null data.
        AudioQrcodeBindingInfoResponse response = new AudioQrcodeBindingInfoResponse();
        BeanUtils.convertBean(dto, response);
        return ResponseUtils.success(response);
    }

    @Login
    @Permissions("50507")
    @RequestMapping(value = "/qrcode/delete",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Response audioQrcodeDelete(@Validated @RequestBody AudioQrcodeDeleteRequest request) {

        // Deletion is addressed by binding reference id, the same id that binding returns.
        AudioQrcodeDeleteCommand command = new AudioQrcodeDeleteCommand();
        command.setAudioQrcodeRefId(new AudioQrcodeRefId(request.getId()));
        audioApplication.audioQrcodeDelete(command);
        return ResponseUtils.success();
    }

    /**
     * 接口描述	语音播报实体列表
     * 接口方式	HTTP
     * 接口名称	/audio/qrcode/search
     * 传入参数	qrcodeId  page
     */
    @RequestMapping(value = "/qrcode/search", produces = "application/json")
    @ResponseBody
    @Login
    public Response audioList(HttpSession httpSession,@RequestBody AudioListRequest audioListRequest) throws Exception {
        AudioListCondition audioListCondition = new AudioListCondition();
        // Page settings from the request are copied into the condition first, then the QR code
        // filter is added.
        PageUtils.copyPage(audioListCondition, audioListRequest.getPage());
        audioListCondition.setQrcodeId(audioListRequest.getQrcodeId());
        PagingResult<AudioQrcodeDetailDTO> pagingResult = audioQuery.audioList(audioListCondition);
        // Each DTO from the page is converted to an AudioQrcodeDetailResponse, and the empty
        // lambda adds nothing per item.
        List<AudioQrcodeDetailResponse> respList = BeanUtils.convertCollection(pagingResult.getItems(), AudioQrcodeDetailResponse.class, (dto, response) -> { });
        // successPage combines the request's page, the paging result and the converted list,
        // placing the list under the key audioList.
        return ResponseUtils.successPage(audioListRequest.getPage(), pagingResult, "audioList", respList);
    }
}
