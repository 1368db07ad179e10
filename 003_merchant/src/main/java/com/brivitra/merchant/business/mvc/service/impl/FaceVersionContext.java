/*
 * Strategy holder that hands the terminal and the version list, unchanged, to the
 * FaceVersionService given to its constructor, so the selection rule depends on which
 * implementation is passed in.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.FaceVersionService;
import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;

import java.util.List;

public class FaceVersionContext {

    private FaceVersionService faceVersionService;

    public FaceVersionContext(FaceVersionService faceVersionService) {
        this.faceVersionService = faceVersionService;
    }

    public LastestVersionDTO getLastestVersion(Integer terminal, List<LastestVersionDTO> versions) {
        return faceVersionService.getLastestVersion(terminal, versions);
    }

}
