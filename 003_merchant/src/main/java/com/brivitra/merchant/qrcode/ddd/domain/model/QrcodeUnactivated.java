/*
 * Domain entity for an unactivated qrcode in a batch, convertible to and from the platform
 * InQrcodeUnactivated record. A new instance starts with only its batch and fresh timestamps;
 * generated then fills in number and content and refreshes the update time. Both conversions copy
 * matching properties by name, then carry the timestamps and id across by hand, since those are
 * held differently on each side.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.LongIdentity;
import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.partner.platform.model.InQrcodeUnactivated;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.Optional;

import org.springframework.beans.BeanUtils;

@Data
@NoArgsConstructor
public class QrcodeUnactivated extends Entity<QrcodeUnactivatedId> {
	

	private Long qrcodeId;
	private Long batchId;
	private String qrcodeNumber;
	private String qrcodeContent;

	public QrcodeUnactivated(Long batchId) {
		this.batchId = batchId;
		// 设置时间戳
		setTimestamp(new Timestamp(new Date(), new Date()));
	}
	
	public void generated(String qrcodeNumber, String qrcodeContent) {
		this.qrcodeNumber = qrcodeNumber;
		this.qrcodeContent = qrcodeContent;
		// 更新时间戳
		getTimestamp().update();
	}
	
	public static QrcodeUnactivated convertToDomain(InQrcodeUnactivated in) {
		QrcodeUnactivated domain = new QrcodeUnactivated();
		BeanUtils.copyProperties(in, domain);
		domain.setTimestamp(new Timestamp(in.getCreateTime(), in.getUpdateTime()));
		domain.setId(new QrcodeUnactivatedId(in.getId()));
		return domain;
	}
	
	public InQrcodeUnactivated convertToIn() {
		InQrcodeUnactivated in = new InQrcodeUnactivated();
		BeanUtils.copyProperties(this, in);
		in.setCreateTime(getTimestamp().getCreateTime());
		in.setUpdateTime(getTimestamp().getUpdateTime());
		// Optional.of(this) is never empty; the map steps give empty when no id is assigned yet,
		// so an unsaved entity is sent with a null id.
		Optional<Long> domianId = Optional.of(this)
				.map(Entity::getId)
				.map(LongIdentity::getId);
		in.setId(domianId.orElse(null));
		return in;
	}
	
}
