/*
 * Issues short-lived exchange codes for the logged-in merchant user, and answers menu and
 * operation-permission lookups by merchant user id. getExchangeCode stores a login snapshot in
 * Redis under a random token, then stores that token under its MD5 hash and returns only the hash.
 * A holder of the code can resolve it to the token and then to the snapshot while both keys live,
 * 30 minutes each. getMenu and getOperate read permissions through UserQuery and return the
 * microservice Result wrapper instead of Response.
 */
package com.brivitra.merchant.business.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionMenuDTO;
import com.brivitra.merchant.business.ddd.dal.dto.same.PermissionOperateDTO;
import com.brivitra.merchant.business.ddd.query.MerchantQuery;
import com.brivitra.merchant.business.ddd.query.UserQuery;
import com.brivitra.merchant.business.web.common.MicroLoginUser;
import com.brivitra.merchant.business.web.response.PermissionMenuResponse;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/permission")
@RestController
@Api(value = "权限跳转接口",tags = "权限跳转接口")
public class PermissionController extends BaseController {

    @Autowired
    private UserQuery userQuery;
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private MerchantQuery merchantQuery;

    /**
     *  登录信息获取code
     */
    @GetMapping(value = "/get-exchange-code" , produces = "application/json")
    @ResponseBody
    @Login
    @ApiOperation(value = "登录信息获取code",notes = "登录信息获取code")
    public Response getExchangeCode(HttpSession httpSession){
        // Merchant basic info is loaded by the session user's merchant id; its flag id and name go
        // into the snapshot beside the user's id and username.
        MerchantUserCommon merchantUserCommon = getUser(httpSession);
        MerchantBasicInfoDTO merchantBasicInfoDTO = merchantQuery.searchMerchantBasicInfo(merchantUserCommon.getMerchantId());
        MicroLoginUser microLoginUser = new MicroLoginUser();
        microLoginUser.setMerchantUserId(merchantUserCommon.getId());
        microLoginUser.setMerNum(merchantBasicInfoDTO.getFlagId());
        microLoginUser.setMerchantName(merchantBasicInfoDTO.getName());
        microLoginUser.setUserName(merchantUserCommon.getUsername());

        // The token is the merchant flag id followed by the UUID's 32 hex digits, with hyphens
        // removed and lowercased; the snapshot JSON is stored under it for 1800 seconds.
        String token = merchantBasicInfoDTO.getFlagId() + UUID.randomUUID().toString().replace("-", "").toLowerCase();
        redisTemplate.opsForValue().set(token, JSON.toJSONString(microLoginUser),1800,TimeUnit.SECONDS);
        // The code is the 32-character MD5 hex of the token, stored with a mapping back to the
        // token and the same 1800-second lifetime.
        String code = DigestUtils.md5Hex(token);
        redisTemplate.opsForValue().set(code, token,1800,TimeUnit.SECONDS);
        return ResponseUtils.success(code);
    }
    @GetMapping(value = "/get-menu" , produces = "application/json")
    @ResponseBody
    @ApiOperation(value = "忽略",notes = "忽略")
    public Result<List<PermissionMenuResponse>> getMenu(@RequestParam("merchantUserId") Long merchantUserId){
        // Builds a two-level tree. Each DTO with parent id 0 becomes a root, and for every DTO the
        // whole list is scanned for entries whose parent id equals its id, which are added as
        // fresh copies. For A(id 1, parent 0), B(id 2, parent 1) and C(id 3, parent 2), the result
        // is [A with child B]. C is attached to the B built in the outer loop, which is not in the
        // output, so the copy of B under A has no children.
        List<PermissionMenuDTO> permissionMenuList = userQuery.permissionMenuList(merchantUserId);
        List<PermissionMenuResponse> responseList = new ArrayList<>();
        for (PermissionMenuDTO dto : permissionMenuList){
            PermissionMenuResponse response = new PermissionMenuResponse();
            BeanUtils.convertBean(dto,response);
            if(response.getParentId() == 0l){
                responseList.add(response);
            }
            for (PermissionMenuDTO child : permissionMenuList){
                if(Objects.equals(child.getParentId(), response.getId())){
                    PermissionMenuResponse childResponse = new PermissionMenuResponse();
                    BeanUtils.convertBean(child,childResponse);
                    response.getChildren().add(childResponse);
                }
            }
        }

        return ResultUtils.success(responseList);
    }

    @GetMapping(value = "/get-operate" , produces = "application/json")
    @ResponseBody
    @ApiOperation(value = "忽略",notes = "忽略")
    public Result<List<PermissionOperateDTO>> getOperate(@RequestParam("merchantUserId") Long merchantUserId){
        // Returns the operation permissions from UserQuery unchanged, wrapped as a success Result.
        return ResultUtils.success(userQuery.permissionOperateList(merchantUserId));
    }


}
