/*
 * Manages the message wall of an activity: keyword filters, moderation, listing, statistics and
 * export on the merchant side, and text and image posting and reading for participants. Each
 * stored message gets a status: 0 pending, 1 passed, 2 rejected. The activity's interactive
 * setting and its keyword list decide that status. Only messages that reach status 1 are pushed to
 * connected clients through SystemWebSocketHandler. Stored image names are turned into download
 * URLs by UploadFileService before being returned or pushed. Image posts and JS-SDK setup both go
 * from activity to merchant to the first linked public account, then use its access token or jsapi
 * ticket.
 */
package com.brivitra.merchant.activity.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.activity.mvc.dao.ActivityMsgCommonMapper;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.brivitra.merchant.activity.mvc.service.ActivityMsgService;
import com.brivitra.merchant.activity.mvc.service.ConfigCardServer;
import com.brivitra.merchant.activity.mvc.service.WXPublicAuthorizedServer;
import com.brivitra.merchant.activity.mvc.service.dto.ActivityMsgDTO;
import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.activity.mvc.service.exception.BadActivityIdException;
import com.brivitra.merchant.activity.mvc.service.websocket.SystemWebSocketHandler;
import com.brivitra.merchant.weixinmp.mvc.dao.WechatPublicCommonMapper;
import com.brivinia.partner.platform.dao.AgentActivitiesMapper;
import com.brivinia.partner.platform.dao.AgentActivityMsgMapper;
import com.brivinia.partner.platform.dao.AgentActivityUserMapper;
import com.brivinia.partner.platform.dao.AgentWXRefreshJsapiTicketMapper;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivityMsg;
import com.brivinia.partner.platform.model.AgentActivityUser;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicketCriteria;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.util.HtmlUtils;

@Service
public class ActivityMsgServiceImpl implements ActivityMsgService {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(ActivityMsgServiceImpl.class);

    /**
     * Second logger on the same class; getJsSdkConfig writes through this one while send writes
     * through log.
     */
    public static final Logger logger = LoggerFactory.getLogger(ActivityMsgServiceImpl.class);

    @Autowired
    private ActivityMsgCommonMapper activityMsgCommonMapper;

    @Autowired
    private AgentActivityMsgMapper agentActivityMsgMapper;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private AgentActivityUserMapper agentActivityUserMapper;

    @Autowired
    private AgentActivitiesMapper agentActivitiesMapper;

    @Autowired
    private ConfigCardServer configCardServer;

    @Autowired
    private AgentWXRefreshJsapiTicketMapper agentWXRefreshJsapiTicketMapper;

    @Autowired
    private WechatPublicCommonMapper wechatPublicCommonMapper;

    @Autowired
    private WXPublicAuthorizedServer wxPublicAuthorizedServer;

    @Override
    public ActivityMsgDTO searchKeyWord(Long activityId) throws Exception {
        ActivityMsgDTO dto = new ActivityMsgDTO();
        try {
            if (activityId == null) {
                throw new Exception("参数缺失");
            }
            dto.setKeyWords(activityMsgCommonMapper.searchKeyWord(activityId));
            return dto;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public int keyWordDetele(Long id) throws Exception {
        int result = 0;
        try {
            if (id == null) {
                throw new Exception("参数缺失");
            }
            ActivityMsgInfo info = activityMsgCommonMapper.selectByKey(id);
            if (info == null) {
                throw new Exception("删除失败");
            }
            result = activityMsgCommonMapper.keyWordDetele(id);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public int addKeyWord(ActivityMsgInfo msgSearchForm) throws Exception {
        int result = 0;
        try {
            if (msgSearchForm.getKeyWords() == null || msgSearchForm.getActivityId() == null) {
                throw new Exception("参数缺失");
            }
            for (int i = 0; i < msgSearchForm.getKeyWords().size(); i++) {
                if (msgSearchForm.getKeyWords().get(i).getId() != null) {
                    ActivityMsgInfo find = activityMsgCommonMapper.selectByKey(msgSearchForm.getKeyWords().get(i).getId());
                    // An edited keyword must belong to the activity named in the form, so an id
                    // from another activity cannot be changed through this one.
                    if (!find.getActivityId().equals(msgSearchForm.getActivityId())) {
                        throw new Exception("该活动无权操作");
                    }
                    // Length is checked before emptiness and counts String.length() units, so a
                    // six-character keyword fails here while "" passes this check and fails on the
                    // next one.
                    if (msgSearchForm.getKeyWords().get(i).getKeyWord().length() > 5) {
                        throw new Exception("关键字长度不超过5个字");
                    }
                    if ("".equals(msgSearchForm.getKeyWords().get(i).getKeyWord())) {
                        throw new Exception("关键字不能为空");
                    }
                    // Writes only when the text differs, so an unchanged entry costs no update and
                    // leaves result as it was.
                    if (!msgSearchForm.getKeyWords().get(i).getKeyWord().equals(find.getKeyWord())) {
                        ActivityMsgInfo msg = new ActivityMsgInfo();
                        msg.setId(msgSearchForm.getKeyWords().get(i).getId());
                        msg.setKeyWord(msgSearchForm.getKeyWords().get(i).getKeyWord());
                        result = activityMsgCommonMapper.updateMsg(msg);
                    }
                } else if (msgSearchForm.getKeyWords().get(i).getId() == null) {
                    if (msgSearchForm.getKeyWords().get(i).getKeyWord().length() > 5) {
                        throw new Exception("关键字长度不超过5个字");
                    }
                    if ("".equals(msgSearchForm.getKeyWords().get(i).getKeyWord())) {
                        throw new Exception("关键字不能为空");
                    }
                    // The count is read again for each new entry and includes rows inserted
                    // earlier in this same loop. With 9 stored keywords and two new entries, the
                    // first is inserted (9 < 10) and the second fails because the count is now 10.
                    if (activityMsgCommonMapper.countActivityKey(msgSearchForm.getActivityId()) >= 10) {
                        throw new Exception("最多设置10个关键字");
                    }
                    ActivityMsgInfo info = new ActivityMsgInfo();
                    info.setActivityId(msgSearchForm.getActivityId());
                    info.setKeyWord(msgSearchForm.getKeyWords().get(i).getKeyWord());
                    result = activityMsgCommonMapper.addKeyWord(info);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public ActivityMsgInfo searchMsg(ActivityMsgInfo info, String url) throws Exception {
        ActivityMsgInfo msgInfo = new ActivityMsgInfo();
        try {
            if (info.getMsgSearchForm().getActivityId() == null || info.getMsgSearchForm().getStatus() == null || info.getMsgSearchForm().getPage() == null) {
                throw new Exception("参数缺失");
            }
            int count = activityMsgCommonMapper.countActivityMsgByKey(info.getMsgSearchForm());
            Page page = info.getMsgSearchForm().getPage() == null ? new Page() : info.getMsgSearchForm().getPage();
            page.setTotalCount(count);
            msgInfo.setPage(page);
            List<ActivityMsgInfo> msgInfos = activityMsgCommonMapper.selectActivityMsg(info.getMsgSearchForm());
            if (msgInfos != null && msgInfos.size() > 0) {
                for (ActivityMsgInfo activityMsgInfo : msgInfos) {
                    if (activityMsgInfo.getMsg() != null) {
			        	String patten = "(\\d{3})\\/emotion";
			        	String path = "<img src=\"http://"+url+"/images/images-phone/emotion_images/emotion_2/$1.gif\" data-title=\"emotion\">";
			        	Pattern pattern = Pattern.compile(patten);
			        	// Escaping runs before the replacement, so markup typed by users is
			        	// neutralised while the img tags inserted next stay intact. Digits and "/"
			        	// are not changed by escaping, so emotion codes still match.
			        	activityMsgInfo.setMsg(HtmlUtils.htmlEscape(activityMsgInfo.getMsg(), "UTF-8"));
			        	Matcher matcher = pattern.matcher(activityMsgInfo.getMsg());
			        	// find() only decides whether to replace. replaceAll resets the matcher
			        	// and replaces every code in the text, not just the first one found.
			        	if(matcher.find()){
			        		activityMsgInfo.setMsg(matcher.replaceAll(path));
			        		
			        	}
			        }
                    // Stored image names are swapped for download URLs; null or empty names are
                    // left as they are.
                    if(activityMsgInfo.getNewsImageUrl()!=null && !"".equals(activityMsgInfo.getNewsImageUrl())){
                        activityMsgInfo.setNewsImageUrl(uploadFileService.getDownloadUrl(activityMsgInfo.getNewsImageUrl()));
                    }
                }
            }
            msgInfo.setMsgs(msgInfos);
            return msgInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void msgAudit(ActivityMsgInfo info) throws Exception {
        try {
            if (info.getMsgAuditForm().getIds() == null || info.getMsgAuditForm().getStatus() == null || info.getMsgAuditForm().getActivityId() == null) {
                throw new BaseException("000001", "参数缺失");
            }
            for (Long value : info.getMsgAuditForm().getIds()) {
                ActivityMsgInfo common = activityMsgCommonMapper.selectActivityMsgById(value);
                if (!common.getActivityId().equals(info.getMsgAuditForm().getActivityId())) {
                    throw new BaseException("000002", "该活动无权审核消息");
                }
                // Status 2 rejects and status 1 passes and pushes. Any other value leaves that id
                // unchanged.
                if (Integer.valueOf(info.getMsgAuditForm().getStatus()) == 2) {
                    activityMsgCommonMapper.msgAudit(Long.valueOf(2L), value);
                } else if (Integer.valueOf(info.getMsgAuditForm().getStatus()) == 1) {
                    activityMsgCommonMapper.msgAudit(Long.valueOf(1L), value);
                    // Reads the row back, with the nickname and avatar that send also takes from
                    // selectMsgInfo, and pushes it only if the stored status really is 1.
                    ActivityMsgInfo result = activityMsgCommonMapper.selectMsgInfo(value);
                    if (Integer.valueOf(result.getStatus()) == 1) {
                    	if (result.getNewsImageUrl()!=null && !"".equals(result.getNewsImageUrl())) {
							result.setNewsImageUrl(uploadFileService.getDownloadUrl(result.getNewsImageUrl()));
						}
                        SystemWebSocketHandler.sendMessageToUsers(new TextMessage(JSON.toJSONString(result)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public ActivityMsgInfo msgStatistics(Long activityId) throws Exception {
        ActivityMsgInfo info = new ActivityMsgInfo();
        try {
            if (activityId == null) {
                throw new Exception("参数缺失");
            }
            info = activityMsgCommonMapper.msgStatisStics(activityId);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void export(OutputStream out, Long activityId) throws Exception {
        List<ActivityMsgInfo> list = activityMsgCommonMapper.export(activityId);
        ActivityMsgInfo info = activityMsgCommonMapper.msgStatisStics(activityId);
        OutputStreamWriter osw = new OutputStreamWriter(out, "GBK");
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bw.append("全部消息：").append(info.getTotalMsgs().longValue() + ",").append("已通过消息：").append(info.getPassMsgs().longValue() + ",")
                    .append("已拒绝消息：").append(info.getRefuseMsgs().longValue() + "").append("\r")
                    .append("微信头像：").append(",")
                    .append("微信昵称：").append(",")
                    .append("消息内容：").append(",")
                    .append("签到时间：").append(",")
                    .append("状态：").append("\r");
            for (int i = 0; i < list.size(); i++) {
                bw.append(list.get(i).getHeadimgurl()).append(",")
                        .append(list.get(i).getNickname()).append(",")
                        .append(list.get(i).getMsg()).append(",")
                        .append(sf.format(list.get(i).getCreateTime())).append(",")
                        .append(0L == Long.parseLong(list.get(i).getStatus()) ? "待审核" : 1L == Long.parseLong(list.get(i).getStatus()) ? "审核通过" : "审核失败")
                        .append("\r");
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing the buffered writer flushes pending text and also closes osw and the
            // caller's OutputStream, so that stream cannot be written to after export.
            bw.close();
            osw.close();
        }

    }

    @Override
    public ActivityMsgInfo send(Long activityId, Long activityUserId, String msg) throws Exception {
        ActivityMsgInfo result = new ActivityMsgInfo();
        try {
            if (activityId == null || activityUserId == null || msg == null) {
                throw new Exception("参数缺失");
            }
            //向数据库添加记录
            AgentActivityMsg info = new AgentActivityMsg();
            info.setActivityId(activityId);
            info.setMsg(msg);
            info.setActivityUserId(activityUserId);
            //消息状态更改
            ActivityMsgInfo interactive = activityMsgCommonMapper.selectByInteractive(activityId);
            if (interactive == null || Integer.valueOf(interactive.getStatus()) == 0) {
                //判断关键字
                List<ActivityMsgInfo> keyWord = activityMsgCommonMapper.searchKeyWord(activityId);
                // Every keyword is tested with no early exit; any single hit leaves the status at
                // 2.
                for (ActivityMsgInfo key : keyWord) {
                    // Each keyword is compiled as a literal pattern and find() matches anywhere
                    // in the text. So "abc" rejects "xxabcxx", and characters such as '.' or '*'
                    // match only themselves.
                    Pattern pattern = Pattern.compile(Pattern.quote(key.getKeyWord()));
                    // 现在创建 matcher 对象
                    Matcher matcher = pattern.matcher(msg);
                    boolean rs = matcher.find();
                    log.info(rs ? "true" : "false");
                    if (rs) {
                        info.setStatus(String.valueOf(2));
                    }
                }
                // A status still null here means no keyword matched.
                if (info.getStatus() == null) {
                    //审核通过
                    info.setStatus(String.valueOf(1));
                }
            } else if (Integer.valueOf(interactive.getStatus()) == 1) {
                //待审核
                info.setStatus(String.valueOf(0));
            }
            //向数据库添加记录

            if (agentActivityMsgMapper.insertSelective(info) != 1) {
                throw new Exception("新增消息失败");
            }
            // The joined row supplies the nickname, avatar and status for the reply; the reply
            // itself does not carry the text.
            ActivityMsgInfo send = activityMsgCommonMapper.selectMsgInfo(info.getId());
            result.setId(info.getId());
            result.setNickname(send.getNickname());
            result.setHeadimgurl(send.getHeadimgurl());
            result.setStatus(send.getStatus());
            // Only passed messages are pushed live. Pending and rejected ones are stored only.
            if (Integer.valueOf(info.getStatus()) == 1) {
                //发送消息到websocket
                SystemWebSocketHandler.sendMessageToUsers(new TextMessage(JSON.toJSONString(send)));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public ActivityMsgDTO refresh(Long msgId, Long activityId, Long activityUserId) throws Exception {
        ActivityMsgDTO dto = new ActivityMsgDTO();
        try {
            List<ActivityMsgInfo> list = activityMsgCommonMapper.searchMsg(msgId, activityId, activityUserId);
           if(list!=null && list.size()!=0){
               for (ActivityMsgInfo info : list) {
                   if(info.getNewsImageUrl()!=null && !"".equals(info.getNewsImageUrl())){
                       info.setNewsImageUrl(uploadFileService.getDownloadUrl(info.getNewsImageUrl()));
                   }
               }
           }
            dto.setActivityMsgs(list);
            return dto;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 图片消息
     */
    @Override
    public ActivityMsgInfo imgSend(String mediaId,Long activityUserId,Long activityId) throws Exception {
	    //根据消息属于某个活动，活动属于哪个商家，商家对应的公众号信息，获取公众号AccessToken
        AgentActivities agentActivities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        // An unknown activity id fails before any call to the public account.
        if(agentActivities==null){
            throw new BadActivityIdException();
        }
        // When a merchant has several linked accounts, the first row's access token is used.
        List<AgentWXPublicUserInfo> users=wechatPublicCommonMapper.searchUsersByMerchantId(agentActivities.getMerchantId());
        if(users==null || users.size()==0){
            throw new BaseException("00002","未获取到公众号信息");
        }
        // The returned map carries the image stream under "inputStream" and the request under
        // "httpGet"; the request's connection must be released by this method.
        Map<String,Object> mapInputStream=wxPublicAuthorizedServer.downImageFromWx(mediaId, users.get(0).getAuthorizerAccessToken());

        // Without a stream nothing is stored or pushed: the connection is released and null is
        // returned.
        if(mapInputStream.get("inputStream")!=null){
            String name;
            try {
                name = uploadFileService.uploadFile((InputStream) mapInputStream.get("inputStream"),"imageWall.jpg");
            } finally {
                if(mapInputStream.get("httpGet")!=null){
                    HttpGet httpGet=(HttpGet) mapInputStream.get("httpGet");
                    httpGet.releaseConnection();
                }
            }

            AgentActivityMsg activityMsg=new ActivityMsgInfo();
            activityMsg.setActivityUserId(activityUserId);
            activityMsg.setActivityId(activityId);
            activityMsg.setNewsImageUrl(name);
            ActivityMsgInfo interactive = activityMsgCommonMapper.selectByInteractive(activityId);
            // Image posts skip the keyword check. With no interactive row or status "0" they pass
            // (1) and are pushed; with status "1" they wait as pending (0) and are not pushed.
            if(null==interactive || "0".equals(interactive.getStatus())){
                activityMsg.setStatus("1");
            }else if (Integer.valueOf(interactive.getStatus()) == 1) {
                activityMsg.setStatus("0");//待审核
            }
            agentActivityMsgMapper.insertSelective(activityMsg);
            AgentActivityUser user = agentActivityUserMapper.selectByPrimaryKey(activityUserId);
            ActivityMsgInfo send = new ActivityMsgInfo();
            send.setId(activityMsg.getId());
            send.setHeadimgurl(user.getHeadimgurl());
            // The response carries a download URL, while the stored row keeps the uploaded name.
            send.setNewsImageUrl(uploadFileService.getDownloadUrl(name));
            send.setStatus(activityMsg.getStatus());
            send.setCreateTime(activityMsg.getCreateTime());
            send.setActivityUserId(activityUserId);
            send.setActivityId(activityId);
            send.setNickname(user.getNickname());
            if(interactive==null || "0".equals(interactive.getStatus())){
                SystemWebSocketHandler.sendMessageToUsers(new TextMessage(JSON.toJSONString(send)));
            }
            return send;
        }else{
            if(mapInputStream.get("httpGet")!=null){
                ((HttpGet) mapInputStream.get("httpGet")).releaseConnection();
            }
            return null;
        }
    }

    @Override
    public ConfigCard getJsSdkConfig(Long activityId,Long interactiveId,String url,Long activityUserId) throws Exception {
        AgentActivities activities = agentActivitiesMapper.selectByPrimaryKey(activityId);
        if(activities==null){
            throw new BaseException("00003","参数错误");
        }
        Long merchantId=activities.getMerchantId();
        //获取该商家与该公众号授权后的公众号信息
        List<AgentWXPublicUserInfo> infos = wechatPublicCommonMapper.searchUsersByMerchantId(merchantId);
        if(infos==null || infos.size()==0){
            throw new BaseException("00002","未获取到公众号信息");
        }
        String appId=infos.get(0).getAuthorizerAppid();
        Long publicUserId = infos.get(0).getId();
        // The JS-SDK signature covers this exact URL, query string included, so it has to match
        // the address the client page is loaded from.
        String requestUrl="http://"+url+"/api/activity/sign-in/interactive-game?activityUserId="+activityUserId+"&activityId="+activityId+"&interactiveId="+interactiveId;
        logger.info("requestUrl"+requestUrl);
        AgentWXRefreshJsapiTicketCriteria criteria = new AgentWXRefreshJsapiTicketCriteria();
        // Tickets are stored per public account id; the first matching row is used.
        criteria.createCriteria().andPublicUserIdEqualTo(publicUserId);
        List<AgentWXRefreshJsapiTicket> tickets=agentWXRefreshJsapiTicketMapper.selectByExample(criteria);
        if(tickets==null || tickets.size()==0){
            throw new BaseException("00002","未获取到公众号jsSdk配置信息");
        }
        ConfigCard configCard = configCardServer.config(appId, tickets.get(0).getJsapiTicket(),requestUrl);

        return configCard;
    }


}
