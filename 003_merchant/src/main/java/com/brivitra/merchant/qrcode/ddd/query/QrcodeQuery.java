/*
 * Spring query component that forwards a duplicate check and a lookup by id directly to the
 * injected mapper, adding no logic of its own.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.brivitra.merchant.qrcode.ddd.dal.condition.QrcodeCheckDuplicateCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QrcodeDTO;
import com.brivitra.merchant.qrcode.ddd.dal.mapper.QrcodeDalMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QrcodeQuery {

	@Autowired
	private QrcodeDalMapper qrcodeDalMapper;

	/**
	 * 验证重复
	 */
	public int checkDuplicate(QrcodeCheckDuplicateCondition condition) {
		// The condition is passed through unchanged, and the mapper's integer result is returned
		// as is.
		return qrcodeDalMapper.checkDuplicate(condition);
	}

	/**
	 * 查询二维码
	 *
	 * @param id 二维码id
	 * @return 二维码信息
	 */
	public QrcodeDTO queryById(Long id) {

		return qrcodeDalMapper.findById(id);
	}

}
