/*
 * Declares one method returning a LastestVersionDTO for an Integer type, given a list of
 * LastestVersionDTO values.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.dto.LastestVersionDTO;

import java.util.List;

public interface FaceVersionService {

    LastestVersionDTO getLastestVersion(Integer type, List<LastestVersionDTO> versions);
}
