package com.brivitra.merchant.reward.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RewardSettingCommon implements Serializable {

    private static final long serialVersionUID = 1L;

}
