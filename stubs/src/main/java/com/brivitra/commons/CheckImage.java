// Stand-in for the maker's commons library: lets only image files (jpg, jpeg, png, gif, bmp) through.
package com.brivitra.commons;

import java.util.Arrays;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

import com.brivitra.commons.exception.BaseException;

public class CheckImage {

    private static final List<String> TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

    public static void chekcImage(MultipartFile file) {
        String name = file == null ? null : file.getOriginalFilename();
        if (name == null || name.lastIndexOf('.') < 0
                || !TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
            throw new BaseException("000009", "只能上传图片文件");
        }
    }
}
