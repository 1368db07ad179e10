/*
 * Models a menu item with its category, price, status code and picture URL, plus the rules for
 * changing them. switchStatus and modifyGoods change state in memory, and savePicFile runs the
 * picture pipeline. That pipeline checks the extension, writes the upload to a uniquely named temp
 * file under the web app root, resizes it to the configured size, uploads it to OSS, removes the
 * previous OSS object and stores the new URL. Local files are removed whatever the outcome. Status
 * maps the stored codes "0" to "3".
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.orderonline.application.goods.GoodsModifyCommand;
import com.brivitra.merchant.orderonline.application.goods.exception.GoodsOperateException;
import com.brivitra.merchant.orderonline.application.goods.exception.GoodsPictureSaveException;
import com.brivitra.merchant.orderonline.application.goods.exception.GoodsPictureTypeException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.common.util.AliyunOssUtils;
import com.brivitra.merchant.orderonline.common.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 商品
 */
@Getter
public class Goods extends Entity<GoodsId> {

    private static final Logger log = LoggerFactory.getLogger(Goods.class);

    private Long goodsTypeId;
    private String goodsName;
    private BigDecimal goodsPrice;
    private String goodsStatus;
    private String goodsInfo;
    private String goodsPicUrl;

    /**
     * Sets only the id, and every other field stays null.
     */
    public Goods(GoodsId goodsId) {
        setId(goodsId);
    }

    public Goods(GoodsId goodsId,Long goodsTypeId, String goodsName, BigDecimal goodsPrice, String goodsStatus, String goodsInfo,
                 String goodsPicUrl) {
        setId(goodsId);
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsStatus = goodsStatus;
        this.goodsInfo = goodsInfo;
        this.goodsPicUrl = goodsPicUrl;
    }

    /**
     * 商品状态切换
     * @param status
     */
    public void switchStatus(Status status) {
        // Rejects a null status before anything changes.
        if(status == null){
            throw new GoodsOperateException("操作菜品失败");
        }
        // The code is stored first. Choosing DELETE also removes the picture object from OSS,
        // using the text after the last slash as the key: a URL ending in "/dish.png" gives the
        // key "dish.png".
        this.goodsStatus = status.getCode();
        if(Status.DELETE.getCode().equals(status.getCode())){
            if(StringUtils.isNotEmpty(this.getGoodsPicUrl())){
                String key = this.getGoodsPicUrl().substring(this.getGoodsPicUrl().lastIndexOf("/") + 1,this.getGoodsPicUrl().length());
                AliyunOssUtils.deleteFile(AliyunOssUtils.getOSSClient(),AppConfig.OSS_BUCKET_NAME,AppConfig.OSS_DISK_NAME,key);
            }
        }
    }

    /**
     * 修改菜品信息
     * @param command
     */
    public void modifyGoods(GoodsModifyCommand command) {
        // Every field is overwritten from the command, including nulls. The picture changes only
        // when a new file is supplied.
        this.goodsTypeId = command.getGoodsTypeId();
        this.goodsName = command.getGoodsName();
        this.goodsPrice = command.getGoodsPrice();
        this.goodsStatus = command.getGoodsStatus();
        this.goodsInfo = command.getGoodsInfo();
        if(command.getGoodsPicFile() != null){
            savePicFile(command.getGoodsPicFile());
        }
    }

    /**
     * 添加图片
     * @param goodsPicFile
     */
    public void savePicFile(MultipartFile goodsPicFile) {
        // With no file there is nothing to do, and the current picture URL is kept.
        if(goodsPicFile == null){
            return;
        }
        // Strips any client-side directory so that only the file name is checked and reused.
        String originalFilename = baseName(goodsPicFile.getOriginalFilename());// 图片原始文件名
        // Needs at least one character before an allowed extension. The name is lowercased first,
        // so "Dish.PNG" passes but a bare ".png" does not.
        String reg = ".+(\\.jpeg|\\.jpg|\\.gif|\\.bmp|\\.png)$";
        if(StringUtils.isEmpty(originalFilename) || !Pattern.matches(reg, originalFilename.toLowerCase())){
            throw new GoodsPictureTypeException();
        }
        // The old picture is removed from OSS only after the new one is stored.
        // 获取当前请求
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Needs a servlet request bound to the current thread. The file is written under the web
        // application's real root path.
        HttpServletRequest request = servletRequestAttributes.getRequest();
        String filePath = request.getSession().getServletContext().getRealPath("/");;
        // The new name is the stem plus a 14-digit timestamp, a random number from 100 to 999 and
        // the original extension. For example, "dish.png" becomes "dish" + timestamp + "523" +
        // ".png".
        String fileName = originalFilename.substring(0, originalFilename.lastIndexOf("."))
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + (((long)(Math.random()*900)) + 100)
                + originalFilename.substring(originalFilename.lastIndexOf("."),originalFilename.length());
        File file = new File(filePath + fileName);
        // On a name clash, another timestamp and random suffix are appended to the stem until the
        // path is free.
        while (file.exists()){
            fileName = fileName.substring(0, fileName.lastIndexOf("."))
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + (Math.random()*900 + 100)
                    + fileName.substring(fileName.lastIndexOf("."),fileName.length());
            file = new File(filePath + fileName);
        }
        // The raw upload goes to this "temp" file, and the resized image is written to file.
        File tempFile = new File(filePath + fileName + "temp");
        log.info("菜品图片信息：filePath:" + file.getPath() + ";fileName:" + file.getName());
        try {
            // If any step throws, the method returns before the URL is assigned, so goodsPicUrl
            // keeps its old value. An IOException is logged and rethrown as
            // GoodsPictureSaveException.
            goodsPicFile.transferTo(tempFile);
            //按照指定宽高压缩图片
            ImageUtil.zipWidthHeightImageFile(tempFile,file, AppConfig.GOODS_PIC_WIDTH,AppConfig.GOODS_PIC_HEIGHT);
            //上传文件到阿里云oss
            String url = AliyunOssUtils.uploadObject(file, AppConfig.OSS_BUCKET_NAME, AppConfig.OSS_DISK_NAME);
            deletePicFile();
            this.goodsPicUrl = url;
        } catch (IOException e) {
            log.error("保存图片失败",e);
            throw new GoodsPictureSaveException();
        } finally {
            // Both local copies are removed on success and on failure, so after the call the
            // picture exists only in OSS.
            if(file.exists()){
                file.delete();
            }
            if(tempFile.exists()){
                tempFile.delete();
            }
        }
    }

    /**
     * Keeps the text after the last '/' or '\'. With no separator the index is -1, so the whole
     * name is kept: "C:\img\a.jpg" gives "a.jpg".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(idx + 1);
    }

    /**
     * 删除oss上的图片
     */
    public void deletePicFile() {
        // Does nothing when there is no URL. The OSS key is the last path segment of the current
        // URL, and the field itself is left unchanged.
        if(StringUtils.isNotEmpty(this.getGoodsPicUrl())){
            String key = this.getGoodsPicUrl().substring(this.getGoodsPicUrl().lastIndexOf("/") + 1,this.getGoodsPicUrl().length());
            AliyunOssUtils.deleteFile(AliyunOssUtils.getOSSClient(),AppConfig.OSS_BUCKET_NAME,AppConfig.OSS_DISK_NAME,key);
        }
    }

    /**
     * The code strings here are the values held in goodsStatus and written by GoodsRepository's
     * logical deletes.
     */
    public enum Status {

        EMPTY("售罄", "0"),
        NOT_SALE("下架", "1"),
        SALE("上架", "2"),
        DELETE("删除", "3"),
        ;

        private String name;
        private String code;

        Status(String name, String code){
            this.name = name;
            this.code = code;
        }

        /**
         * Codes outside "0" to "3" return null.
         */
        public static Status getStatusByCode(String code){
            Status status = null;
            switch (code){
                case "0":
                    status = Status.EMPTY;
                    break;
                case "1":
                    status = Status.NOT_SALE;
                    break;
                case "2":
                    status = Status.SALE;
                    break;
                case "3":
                    status = Status.DELETE;
                    break;
            }
            return status;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

    }


    /**
     * Leaves the id unset, unlike the other full constructor.
     */
    public Goods(Long goodsTypeId, String goodsName, BigDecimal goodsPrice, String goodsStatus, String goodsInfo,
                 String goodsPicUrl) {
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsStatus = goodsStatus;
        this.goodsInfo = goodsInfo;
        this.goodsPicUrl = goodsPicUrl;
    }
}
