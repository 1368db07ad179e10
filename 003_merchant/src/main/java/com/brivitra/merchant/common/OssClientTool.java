package com.brivitra.merchant.common;

import com.unnet.oss.OssClient;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OssClientTool implements Serializable {

    private static final long serialVersionUID = 1L;

    private OssClient client;
}
