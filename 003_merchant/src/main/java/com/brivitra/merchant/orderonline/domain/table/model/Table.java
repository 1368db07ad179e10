/*
 * Models a store's dining table in the online-ordering flow: its status, type, cart, and two image
 * URLs for its mini-program code. createAppletCodeUrl and modify ask WeChat for a mini-program
 * code whose scene string carries the table id. They upload that code to object storage as the
 * source image, then download it again, print the table name beneath it and upload the result as
 * the display image. Both steps read the table's id, so they can only run after the table has been
 * saved and given one. getTableId and checkAppCodeValid later read a scanned scene back.
 */
package com.brivitra.merchant.orderonline.domain.table.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.orderonline.application.customer.exception.AppCodeInvalidException;
import com.brivitra.merchant.orderonline.application.customer.exception.TokenNotFindException;
import com.brivitra.merchant.orderonline.application.table.TableModifyCommand;
import com.brivitra.merchant.orderonline.application.table.exception.AppletCodeCreateException;
import com.brivitra.merchant.orderonline.application.table.exception.AppletCodeSaveException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.common.util.AliyunOssUtils;
import com.brivitra.merchant.orderonline.common.util.HttpClientUtils;
import com.brivitra.merchant.orderonline.common.util.ImageUtil;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 点餐台实体
 */
public class Table extends Entity<TableId> {
    private static final Logger log = LoggerFactory.getLogger(Table.class);
    /**
     * Separator between the table id and the timestamp in a scene string; getTableId splits on its
     * first occurrence.
     */
    private static String tableSplit = "a";


    private StoreId        storeId;              //所属门店
    private CartId         cartId;               //购物车ID
    private String         tableName;            //点餐台名称
    private Integer        peopleCount;          //就餐人数
    private Status         tableStatus;          //台位状态(0:空闲 1:占用 3:删除)
    private TableType      tableType;            //台位类型
    private String         appCodeSrcUrl;        //小程序码存储路径
    private String         appCodeTagUrl;        //页面展示小程序码路径

    //通过数据初始化实例
    public Table(TableId tableId,StoreId storeId,CartId cartId,String tableName, Integer peopleCount,String tableStatus ,String tableType,String appCodeSrcUrl,String appCodeTagUrl) {
        setId(tableId);
        this.storeId = storeId;
        this.cartId = cartId;
        this.tableName = tableName;
        this.peopleCount = peopleCount;
        this.tableStatus = Status.getByCode(tableStatus);
        this.tableType = TableType.getByCode(tableType);
        this.appCodeSrcUrl = appCodeSrcUrl;
        this.appCodeTagUrl = appCodeTagUrl;
    }

    /**
     * Creates a table that has no id and no code URLs yet; TableRepository.save and
     * createAppletCodeUrl fill them in later.
     */
    public Table(StoreId storeId,String tableType ,CartId cartId,String tableName, Integer peopleCount,String tableStatus) {
        this.storeId = storeId;
        this.tableType = TableType.getByCode(tableType);
        this.cartId = cartId;
        this.tableName = tableName;
        this.peopleCount = peopleCount;
        this.tableStatus = Status.getByCode(tableStatus);
    }

    public void createAppletCodeUrl(AccessToken accessToken) {
        // The order matters: the display image is built by downloading the source image whose URL
        // was just stored.
        this.appCodeSrcUrl = getWXAppletCode(accessToken);
        this.appCodeTagUrl = processPic(getAppCodeSrcUrl());
        log.info("小程序码图片地址:{}", appCodeTagUrl);
    }

    public void modify(TableModifyCommand command, AccessToken accessToken){
        tableName = command.getTableName();
        peopleCount = command.getPeopleCount();
        // A new code is generated only when the command's type is MANY_CART. Otherwise the display
        // image is rebuilt from the existing source URL, for example to print a changed table
        // name.
        if (TableType.MANY_CART.equals(TableType.getByCode(command.getTableType()))) {
            this.appCodeSrcUrl = getWXAppletCode(accessToken);
        }
        this.appCodeTagUrl = processPic(getAppCodeSrcUrl());
    }

    public void delete(){
        tableStatus = Status.DELETE;
    }

    /**
     * Flips between USING and UNUSED; a DELETE or null status is returned unchanged.
     */
    public Status switchStatus(){
        if(Status.USING.equals(getTableStatus())){
            tableStatus = Status.UNUSED;
        }else if(Status.UNUSED.equals(getTableStatus())){
            tableStatus = Status.USING;
        }
        return tableStatus;
    }

    /**
     * Takes the text before the first separator as the id, so "17a" followed by a timestamp gives
     * table id 17. A null, empty or separator-free scene throws AppCodeInvalidException. A scene
     * with nothing or non-digits before the separator makes Long.valueOf throw
     * NumberFormatException.
     */
    public static TableId getTableId(String scene) {
        if (StringUtils.isEmpty(scene) || scene.indexOf(tableSplit) < 0) {
            throw new AppCodeInvalidException();
        }
        return new TableId(Long.valueOf(scene.substring(0, scene.indexOf(tableSplit))));
    }

    public Boolean checkAppCodeValid(String scene){
        String srcUrl = getAppCodeSrcUrl();
        // Compares the last path segment of the stored source URL with scene + ".jpg", which is
        // the file name getWXAppletCode gives the upload.
        return srcUrl.substring(srcUrl.lastIndexOf("/") + 1).equals(scene + ".jpg");
    }

    private String getWXAppletCode(AccessToken token) {

        log.info("获取缓存token参数："+token);
        // A token is fetched only when the given AccessToken has none; the new token and its
        // expiry are written back onto that same object.
        if (StringUtils.isEmpty(token.getAccessToken())) {
            String tokenUrl = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + token.getAppid() + "&secret=" + token.getSecret();
            HttpClientUtils.RequestResult result = HttpClientUtils.post(tokenUrl, "");
            log.info("请求微信token结果：{}", result.result);
            if (!result.result) {
                throw new TokenNotFindException();
            }

            JSONObject jsonObject = JSONObject.fromObject(result.content);
            String accessToken = String.valueOf(jsonObject.get("access_token") == null ? "" : jsonObject.get("access_token"));
            String expiresIn = String.valueOf(jsonObject.get("expires_in") == null ? "" : jsonObject.get("expires_in"));
            // A missing or empty token or expiry in the response is treated the same as a failed
            // request.
            if (!StringUtils.isNotEmpty(accessToken) || !StringUtils.isNotEmpty(expiresIn)) {
                throw new TokenNotFindException();
            }
            token.setAccessToken(accessToken);
            token.setExpiresIn(Long.valueOf(expiresIn));
        }

        String postUrl = "https://api.weixin.qq.com/wxa/getwxacode?access_token=" + token.getAccessToken();
        Map<String, String> colorMap = new HashMap<>();
        // Zero red, green and blue, with auto_color off, draws the code's lines in black.
        colorMap.put("r", "0");
        colorMap.put("g", "0");
        colorMap.put("b", "0");
        // The scene is the table id, the separator and a yyMMddHHmmss timestamp. It names the
        // stored file and is passed in the page path, where getTableId and checkAppCodeValid read
        // it back.
        String scene = this.getId().getId() + tableSplit +  new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        Map<String, Object> map = new HashMap<>();
        map.put("path", AppConfig.WXAPP_LOGIN_PATH+"?scene="+scene+"&tableId="+this.getId().getId());
        map.put("width", AppConfig.WXAPP_CODE_WIDTH);
        map.put("auto_color", false);
        map.put("line_color", colorMap);
        log.info("获取二维码地址:{},参数:{}", "https://api.weixin.qq.com/wxa/getwxacode", map);
        HttpClientUtils.RequestResult requestResult = HttpClientUtils.postForPic(postUrl, JSON.toJSONString(map));
        if (requestResult.result) {
            String fileName = scene + ".jpg";
            // The response content is decoded from base64 to the image bytes before upload.
            byte[] bit = Base64.decodeBase64(requestResult.content);
            InputStream inputStream = new ByteArrayInputStream(bit);
            try {
                String url = AliyunOssUtils.uploadObject(inputStream, AppConfig.OSS_BUCKET_NAME, AppConfig.OSS_DISK_NAME, fileName);
                return url;
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                // A storage failure raises AppletCodeSaveException, while a failed code request
                // below raises AppletCodeCreateException.
                throw new AppletCodeSaveException();
            }
        } else {
            throw new AppletCodeCreateException();
        }

    }

    /**
     * Must run on a thread bound to a servlet request, because the working directory is the web
     * app's real root path. The source image is copied there as a temp file and the table name is
     * added below it at the code width. The result is then uploaded, and both local files are
     * deleted in finally whether or not this succeeds.
     */
    private String processPic(String srcUrl) {
        log.info("获取桌位原始小程序码{}", srcUrl);
        // The table id, a timestamp and a random part from RandomDigital keep the names of
        // separate calls apart.
        String fileName = getId().getId() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10) + ".jpg";
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String filePath = request.getSession().getServletContext().getRealPath("/");

        File srcFile = new File(filePath + "temp" + fileName);
        File targetFile = new File(filePath + fileName);
        try {
            // Only the file name after the last slash is used to find the source object in the
            // configured bucket and folder.
            String srcFileName = srcUrl.substring(srcUrl.lastIndexOf("/") + 1);
            try (InputStream srcInputStream = AliyunOssUtils.getFileInputStream(AliyunOssUtils.getOSSClient(), AppConfig.OSS_BUCKET_NAME, AppConfig.OSS_DISK_NAME, srcFileName);
                 OutputStream os = new FileOutputStream(srcFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = srcInputStream.read(buffer, 0, 1024)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
            }

            ImageUtil.addTitleBottom(srcFile, targetFile, getTableName(), AppConfig.WXAPP_CODE_WIDTH);
            String url = AliyunOssUtils.uploadObject(targetFile, AppConfig.OSS_BUCKET_NAME, AppConfig.OSS_DISK_NAME);
            // The AppletCodeSaveException thrown for an empty URL is caught by the handler below,
            // so callers see AppletCodeCreateException for every failure here.
            if (StringUtils.isEmpty(url)) {
                throw new AppletCodeSaveException();
            } else {
                return url;
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new AppletCodeCreateException();
        } finally {
            if(srcFile.exists()){
                srcFile.delete();
            }
            if(targetFile.exists()){
                targetFile.delete();
            }
        }
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public CartId getCartId() {
        return cartId;
    }

    public String getTableName() {
        return tableName;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public Status getTableStatus() {
        return tableStatus;
    }

    public TableType getTableType() {
        return tableType;
    }

    public String getAppCodeSrcUrl() {
        return appCodeSrcUrl;
    }

    public String getAppCodeTagUrl() {
        return appCodeTagUrl;
    }

    public enum Status {
        //台位状态(0:空闲 1:占用 3:删除)
        UNUSED("空闲", "0"),
        USING("占用", "1"),
        DELETE("删除","3");

        private String name;
        private String code;

        Status(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Returns null for a null or unknown code rather than throwing.
         */
        public static Status getByCode(String code) {
            for (Status type : Status.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
