package com.brivitra.merchant.activity.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityModify implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
