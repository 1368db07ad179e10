/*
 * Holds three separate maintenance routines over payment provider settings and orders.
 * updateProRata moves each WX and Ali ISV row's pending rate into its current rate once it has
 * taken effect. It then rebuilds the static Dictionary.WXIsv and Dictionary.AliIsv caches,
 * downloading each WX ISV certificate from OSS into localPath and loading its bytes.
 * aliRefreshErrRepair walks a fixed date window day by day, refreshing and saving each order
 * returned by a repair query. refundProcessingCheck refreshes the orders whose refunds are still
 * in PROCESS status from the last 15 days.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.GetObjectRequest;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SampleService;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliIsvExample;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivinia.partner.platform.dao.AgentWXIsvMapper;
import com.brivinia.partner.platform.model.AgentWXIsv;
import com.brivinia.partner.platform.model.AgentWXIsvCriteria;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 样板间实现
 */
@Service
@ResponseBody
public class SampleServiceImpl implements SampleService {

    private static final Logger log = LoggerFactory.getLogger(SampleServiceImpl.class);
    /**
     * OSS AK ID
     */
    @Value("${aliyun.accesskey.id:}")
    private String accessKeyId;
    /**
     * OSS AK KEY
     */
    @Value("${aliyun.accesskey.secret:}")
    private String accessKeySecret;
    /**
     * OSS 接口地址
     */
    @Value("${aliyun.oss.endpoint:}")
    private String ossEndPoint;
    /**
     * OSS 存储桶标识
     */
    @Value("${aliyun.oss.bucket:}")
    private String ossBucket;

    /**
     * OSS 接口地址
     */
    @Value("${aliyun.oss.endpoint:}")
    private String ossDownloadUrl;

    /**
     * 从OSS下载至本地路径
     */
    @Value("${wxPay.localPath:}")
    private String localPath;
    /**
     * Despite its name, this mapper reads and writes AgentWXIsv rows.
     */
    @Autowired
    private AgentWXIsvMapper merchantWXIsvMapper;
    @Autowired
    private InAliIsvMapper inAliIsvMapper;
    @Autowired
    private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;

    @Override
    public void updateProRata() {
        // An empty criteria object selects every row.
        List<AgentWXIsv> merchantWXIsvs = merchantWXIsvMapper.selectByExample(new AgentWXIsvCriteria());
        for (AgentWXIsv merchantWXIsv : merchantWXIsvs) {
            // Example: effectTime one hour ago copies newProrata into thisProrata and saves the
            // row. A future effectTime leaves the row untouched, but it is still cached with its
            // current rate.
            if (new Date().getTime() >= merchantWXIsv.getEffectTime().getTime()) {
                merchantWXIsv.setThisProrata(merchantWXIsv.getNewProrata());
                merchantWXIsvMapper.updateByPrimaryKey(merchantWXIsv);
            }
            MerchantWXIsvCommon merchantWXIsvCommon = new MerchantWXIsvCommon();
            // copyProperties copies only properties with matching names, so prorata is set by hand
            // from thisProrata.
            BeanUtils.copyProperties(merchantWXIsv, merchantWXIsvCommon);
            merchantWXIsvCommon.setProrata(merchantWXIsv.getThisProrata());
            String filePath = "";
            FileInputStream fileInputStream = null;
            try {
                File file = new File(localPath);
                // mkdir creates only the last directory level, so the parent of localPath must
                // already exist.
                if (!file.exists() && !file.isDirectory()) {//判断文件夹不存在，若不存在则建立文件夹
                    file.mkdir();
                }
                // certLocalPath is both the file name under localPath and the OSS object key.
                filePath = localPath + File.separator + merchantWXIsv.getCertLocalPath();
                file = new File(filePath);
                if (!file.exists()) {//判断文件不存在，若不存在则建立文件
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A new OSS client is made for each ISV and shut down in finally, even when the
                // download fails.
                OSSClient ossClient = new OSSClient(ossDownloadUrl, accessKeyId, accessKeySecret);
                try {
                    ossClient.getObject(new GetObjectRequest(ossBucket, merchantWXIsv.getCertLocalPath()), file);
                } finally {
                    ossClient.shutdown();
                }
                // Any exception during the download leaves fileInputStream null. The certificate
                // bytes are then not set, but the entry is still cached with its path.
                fileInputStream = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            merchantWXIsvCommon.setLocalPath(filePath);
            if (fileInputStream != null) {
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    int i;
                    // Copies the file one byte at a time into memory, so the certificate is held
                    // in the cache as bytes.
                    while ((i = fileInputStream.read()) != -1) {
                        byteArrayOutputStream.write(i);
                    }
                    byteArrayOutputStream.flush();
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    merchantWXIsvCommon.setCertFile(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    log.error("下载证书文件异常，url={}", ossDownloadUrl);
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // put replaces an existing entry with the same id. Rows deleted from the table keep
            // their old entries, because nothing is removed.
            Dictionary.WXIsv.put(merchantWXIsv.getId(), merchantWXIsvCommon);
        }
        // 证书内容不写入日志
        log.info("Dictionary.WXIsv size=" + Dictionary.WXIsv.size());
        // Same rate roll-over and caching as above, but without any certificate download.
        List<InAliIsv> aliIsvs = inAliIsvMapper.selectByExample(new InAliIsvExample());
        for (InAliIsv aliIsv : aliIsvs) {
            if (new Date().getTime() >= aliIsv.getEffectTime().getTime()) {
                aliIsv.setThisProrata(aliIsv.getNewProrata());
                inAliIsvMapper.updateByPrimaryKey(aliIsv);
            }
            AgentAliIsvCommon aliIsvCommon = new AgentAliIsvCommon();
            BeanUtils.copyProperties(aliIsv, aliIsvCommon);
            aliIsvCommon.setProrata(aliIsv.getThisProrata());
            Dictionary.AliIsv.put(aliIsv.getId(), aliIsvCommon);
        }
        // Logs the whole Ali ISV cache serialised as JSON.
        log.info("Dictionary.AliIsv size=" + Dictionary.AliIsv.size() + "---Dictionary.AliIsv toString=" + JSON.toJSONString(Dictionary.AliIsv));
    }

    /**
     * 修复支付宝出错的订单
     */
    @Override
    public void aliRefreshErrRepair() {
        log.info("查询支付宝刷新错误订单");
        // Both bounds are fixed literals parsed with the yyyy-MM-dd pattern.
        String startDate = "2017-09-10";
        String endDate = "2017-12-01";
        Date now = new Date();
        Date startTime = null;
        try {
            // Returns at once if the end of today is later than the start of the window's end
            // date, so the repair runs only while today lies before that date.
            if (DateUtils.getEndTime(now).getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()){
                return;
            }
            startTime = DateUtils.parseDate(startDate, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // An exception from the date helpers or the repair query leaves the for loop. continue
        // then restarts it from the unadvanced startTime, retrying the same day. Errors on single
        // orders are caught inside and do not restart anything.
        while (true) {
            try {
                for (; startTime.getTime() <= DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime(); startTime = DateUtils.dateOperation(1, "day", startTime)) {
                    // Normalises to the start of the day, so each query covers one whole day from
                    // start to end.
                    startTime = DateUtils.getStartTime(startTime);
                    Date endTime = DateUtils.getEndTime(startTime);
                    List<Long> ids = merchantPayOrderCommonMapper.aliRefreshErrRepair(startTime, endTime);
                    for (int i = 0; i < ids.size(); i++) {
                        log.info("查询出错误数据" + ids.size() + "条");
                        try {
                            PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(ids.get(i)));
                            log.info("支付宝刷新错误修复数据："+ JSON.toJSONString(payOrder));
                            // refresh updates the order in memory, and update then persists it.
                            // Both must run for the repair to be saved.
                            payOrder.refresh();
                            payOrderRepository.update(payOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // 出错后从当前日期重新处理
                e.printStackTrace();
                continue;
            }
            log.info("支付宝刷新错误订单修复结束");
            return;
        }
    }

    @Override
    public void refundProcessingCheck() {
        Date now = new Date();
        // The window runs from 15 days before now up to now, filtered on refund create time.
        Date startDate = DateUtils.dateOperation(-15,"day",now);
        InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
        inOrderRefundExample.createCriteria().andStatusEqualTo((byte)OrderRefund.Status.PROCESS.getCode()).andCreateTimeBetween(startDate,now);
        List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
        for (InOrderRefund inOrderRefund:inOrderRefunds){
            try {
                Long orderId = inOrderRefund.getOrderId();
                PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(orderId));
                // A missing order is turned into a BaseException, which is logged below so the
                // loop moves on. Other runtime exceptions are not caught there and end the loop.
                if(payOrder == null){
                    throw new BaseException("080000","订单信息有误");
                }
                payOrder.refresh();
                payOrderRepository.update(payOrder);
            } catch (BaseException e) {
                log.info("定时刷新退款中订单异常："+e.getMessage());
            }
        }
    }

}
