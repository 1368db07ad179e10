/*
 * FaceVersionService implementation that returns null for every terminal and version list,
 * ignoring both arguments, so a FaceVersionContext built with it never yields a version.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.FaceVersionService;
import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QTFaceVersion implements FaceVersionService {
    private static final Logger log = LoggerFactory.getLogger(QTFaceVersion.class);

    @Override
    public LastestVersionDTO getLastestVersion(Integer terminal, List<LastestVersionDTO> versions) {
        return null;
    }
}
