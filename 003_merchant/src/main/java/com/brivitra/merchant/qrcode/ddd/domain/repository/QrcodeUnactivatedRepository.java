package com.brivitra.merchant.qrcode.ddd.domain.repository;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeUnactivatedRepository implements Serializable {

    private static final long serialVersionUID = 1L;

}
