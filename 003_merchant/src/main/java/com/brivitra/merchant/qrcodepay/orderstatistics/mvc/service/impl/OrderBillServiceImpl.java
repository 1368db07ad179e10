/*
 * Produces a merchant's daily order statement as a CSV object in Aliyun OSS and returns a download
 * URL for it. billDownload first runs checkTime, which rejects dates that do not parse and dates
 * later than the Asia/Shanghai cut-off allows. It then builds the object key from the merchant id
 * and the date. If that object already exists, its URL is returned at once. Otherwise the day's
 * orders are read through OrderBillMapper by app id, written to a local temporary CSV, uploaded
 * under the key and deleted locally. The nested enums turn stored status and type codes into the
 * labels written to the CSV.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.impl;

import com.aliyun.oss.OSSClient;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.sal.AliyunInterface;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.OrderBillMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.OrderBillDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.OrderBillService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderBillServiceImpl implements OrderBillService {

    private static final Logger log = LoggerFactory.getLogger(OrderBillServiceImpl.class);

    /**
     * Each OSS setting falls back to an empty string when its property is absent, so a missing
     * setting shows up only when the client is used.
     */
    @Value("${aliyun.accesskey.id:}")
    private String accessKeyId;

    @Value("${aliyun.accesskey.secret:}")
    private String accessKeySecret;

    @Value("${aliyun.oss.endpoint:}")
    private String ossEndPoint;

    @Value("${aliyun.oss.bucket:}")
    private String ossBucket;

    @Value("${aliyun.oss.download.url:}")
    private String ossDownloadUrl;

    @Autowired
    private AliyunInterface aliyunInterface;

    @Autowired
    private OrderBillMapper orderBillMapper;

    /**
     * 每天对账时间 北京时间15点
     */
    private static int BILL_CHECK_TIME = 15;

    @Override
    public String billDownload(String date,OpenApplicationUserInfoDTO openApplicationUserInfoDTO) {
        //检查提交的时间是否超过之前
        checkTime(date);
        //查询当前是否已经生成了流水
        String link = "bill_order/" + openApplicationUserInfoDTO.getMerchantId() + "/" + date + ".csv";
        // A new client is built for each call and shut down in the finally block, even when the
        // existence check throws.
        OSSClient ossClient = new OSSClient(ossEndPoint, accessKeyId, accessKeySecret);
        boolean exists;
        try {
            exists = ossClient.doesObjectExist(ossBucket, link);
        } finally {
            ossClient.shutdown();
        }
        // Once a statement has been uploaded it is returned from then on and never rebuilt, even
        // if the day's orders change later.
        if (exists) {
            log.info("SaaS对账:获取到已生成过的对账单: "+link);
            return aliyunInterface.getDownloadURL(link);
        } else {
            List<OrderBillDto> list;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date billtime = sdf.parse(date);
                list = orderBillMapper.checkBillByDate(billtime, openApplicationUserInfoDTO.getAppid());
            } catch (ParseException e){
                throw new BaseException("304","获取账单时间格式错误，请使用yyyy-MM-dd格式");
            }
            // The random part keeps concurrent requests for the same date from writing into one
            // local file.
            String filename = date+"_"+UUID.randomUUID()+".csv";
            // A relative name, so the file is created in the JVM's working directory and named by
            // date plus a random suffix.
            File file = new File(filename);	// 获得java.io.File对象
            FileOutputStream fos=null;
            try {
                fos = new FileOutputStream(file);
                // The header names nine columns in the same order as the fields appended to each
                // row below, so a column change must update both. Lines end with "\r" only.
                String content = "商户平台订单号,第三方平台订单号,订单状态,订单类型,支付方式,订单金额,实收金额,支付时间,手续费\r";
                // getBytes() with no argument encodes with the platform default charset, so the
                // encoding of the Chinese labels depends on the JVM.
                byte[] bytesArray = content.getBytes();
                fos.write(bytesArray);
                // A null or empty result still produces a header-only file, which is uploaded and
                // then cached like any other.
                if (!CollectionUtils.isEmpty(list)) {
                    for (OrderBillDto item : list) {
                        SimpleDateFormat exportEndTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String exportEndTime = exportEndTimeFormat.format(item.getEndTime());
                        StringBuilder data = new StringBuilder();
                        // A null third-party number becomes an empty field, a status or type code
                        // with no matching constant becomes an empty label, and a null service fee
                        // is written as "0". toPlainString avoids exponent notation in the
                        // amounts.
                        data.append(item.getOrderNumber()).append(",")
                            .append(item.getThirdOrderNumber()==null?"":item.getThirdOrderNumber()).append(",")
                            .append(Optional.ofNullable(TransactionStatus.getByCode(item.getTransactionStatus())).map(transactionStatus -> transactionStatus.name).orElse("")).append(",")
                            .append(Optional.ofNullable(TransactionType.getByCode(item.getTransactionType())).map(transactionType -> transactionType.name).orElse("")).append(",")
                            .append(PayEntry.getPayEntry(item.getPayEntry()).name).append(",")
                            .append(item.getAmount().toPlainString()).append(",")
                            .append(item.getPaidInAmount().toPlainString()).append(",")
                            .append(exportEndTime).append(",")
                            .append(item.getServiceFee()==null?"0":item.getServiceFee().toPlainString()).append("\r");
                        byte[] dataArray = data.toString().getBytes();
                        fos.write(dataArray);
                    }
                }
                fos.flush();
            } catch (IOException e) {
                file.delete();
                throw new UncheckedIOException(e);
            } finally {
                // A failure to close is only printed and does not abort the upload step.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                aliyunInterface.uploadFile(inputStream, link);
                // Failing to delete the local copy is only logged, and the URL is still returned.
                if(!file.delete()){
                    log.info("临时文件删除失败，产生缓存问题");
                }
            } catch (IOException e){
                log.error("对账单上传失败", e);
                file.delete();
                throw new UncheckedIOException(e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    log.error("文件流关闭异常");
                }
            }
            return aliyunInterface.getDownloadURL(link);
        }
    }

    /**
     * Maps the stored transaction status codes 1 to 6 to the Chinese labels used in the CSV.
     */
    enum TransactionStatus {
        //交易状态
        INITIAL("初始",1),
        EXECUTING("执行中",2),
        FINISHED("完成",3),
        FAILED("失败",4),
        CANCELLED("取消",5),
        CLOSED("关闭",6);

        private String name;
        private int code;

        TransactionStatus(String name,int code){
            this.name = name;
            this.code = code;
        }

        /**
         * Linear scan over the constants that returns null for an unknown code; billDownload turns
         * that null into an empty field.
         */
        public static TransactionStatus getByCode(int code) {
            TransactionStatus[] values = TransactionStatus.values();
            for (TransactionStatus value : values) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Maps the stored transaction type codes 0 to 4 to their CSV labels; lookup works the same way
     * as for the status enum.
     */
    enum TransactionType {
        //交易类型
        PAY("支付",0),
        REFUND("退款",1),
        REFRESH("刷新",2),
        REVERSE("冲正",3),
        FREEZE("冻结",4);

        private String name;
        private int code;

        TransactionType(String name,int code){
            this.name = name;
            this.code = code;
        }
        public static TransactionType getByCode(int code) {
            TransactionType[] transactionTypes = TransactionType.values();
            for (TransactionType type : transactionTypes) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 校验下载账单时间
     * @param date yyyy-MM-dd
     */
    private void checkTime(String date) {
        Date billDate ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The date is parsed in the JVM default time zone as midnight of that day, and that
            // instant is then read in Asia/Shanghai below.
            billDate = sdf.parse(date);
        } catch (ParseException e) {
            throw new BaseException("304", "获取账单时间格式错误，请使用yyyy-MM-dd格式");
        }
        // 日期会拼入文件路径，不允许包含路径分隔符
        if (date.contains("/") || date.contains("\\")) {
            throw new BaseException("304", "获取账单时间格式错误，请使用yyyy-MM-dd格式");
        }
        ZoneId zoneId = ZoneId.of("Asia/Shanghai");
        LocalDateTime now = LocalDateTime.now(zoneId);
        LocalDateTime billLocalDateTime = LocalDateTime.ofInstant(billDate.toInstant(), zoneId);
        // Only hours 16 to 23 take this branch, so during the 15:00 hour the two-day rule still
        // applies.
        if(now.getHour() > BILL_CHECK_TIME){
            //当前小时数大于15时，账单可提供到前一天
            LocalDateTime allowBillTime = LocalDateTime.of(now.getYear(),
                now.getMonth(), now.getDayOfMonth(),23,59,59);
            // For example, at 16:30 on the 10th the limit is the 9th at 23:59:59, so the 9th is
            // allowed and the 10th is refused.
            allowBillTime = allowBillTime.plusDays(-1);
            if(billLocalDateTime.isAfter(allowBillTime)){
                // Month and day appear in the message without leading zeros.
                throw new BaseException("304", "无法获取账单，账单只能提供到" + allowBillTime.getYear() + "-" + allowBillTime.getMonthValue() + "-" + allowBillTime.getDayOfMonth());
            }
        } else {
            //否则账单可提供到前两天，如今天2日4点则可获取到10.31
            LocalDateTime allowBillTime = LocalDateTime.of(now.getYear(),
                now.getMonth(), now.getDayOfMonth(),23,59,59);
            // For example, at 15:40 on the 10th the limit is the 8th at 23:59:59, so a request for
            // the 9th is refused.
            allowBillTime = allowBillTime.plusDays(-2);
            if(billLocalDateTime.isAfter(allowBillTime)){
                throw new BaseException("304", "无法获取账单，账单只能提供到" + allowBillTime.getYear() + "-" + allowBillTime.getMonthValue() + "-" + allowBillTime.getDayOfMonth());
            }
        }
    }

}
