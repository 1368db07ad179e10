/*
 * FaceVersionService implementation that picks, from the given versions, the entry for the QW
 * terminal with the highest sort value, or null when none matches.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.FaceVersionService;
import com.brivitra.merchant.business.mvc.service.condition.Terminal;
import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;

import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QWFaceVersion implements FaceVersionService {
    private static final Logger log = LoggerFactory.getLogger(QWFaceVersion.class);

    @Override
    public LastestVersionDTO getLastestVersion(Integer terminal, List<LastestVersionDTO> versions) {
        // The terminal argument is ignored; filtering always uses the QW code. A null terminal or
        // sort on a compared entry throws. For matching sorts 1, 5 and 3, the entry with 5 wins.
        LastestVersionDTO lastestVersionDTO = versions.stream()
                .filter(x -> x.getTerminal().intValue() == Terminal.QW.code)
                .sorted(Comparator.comparing(LastestVersionDTO::getSort).reversed())
                .findFirst().orElse(null);
        return lastestVersionDTO;
    }
}
