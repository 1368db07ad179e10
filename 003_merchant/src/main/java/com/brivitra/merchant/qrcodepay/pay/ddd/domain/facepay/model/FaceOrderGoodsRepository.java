/*
 * Writes face order goods lines through the mapper by turning each entity into its persistence row
 * with the shared bean helper and inserting it. Lookup by id returns null and update does nothing.
 * convertToEntity builds the reverse direction, passing each row field to the entity's positional
 * all-field constructor and then setting the id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper.InFaceOrderGoodsMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoods;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderGoodsId;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaceOrderGoodsRepository implements Repository<FaceOrderGoods, FaceOrderGoodsId> {

	/**
	 * Injected once through the constructor and used for every insert.
	 */
	private final InFaceOrderGoodsMapper inFaceOrderGoodsMapper;

	@Autowired
	public FaceOrderGoodsRepository(InFaceOrderGoodsMapper inFaceOrderGoodsMapper) {
		this.inFaceOrderGoodsMapper = inFaceOrderGoodsMapper;
	}

	@Override
	public FaceOrderGoods fromId(FaceOrderGoodsId faceOrderGoodsId) {
		return null;
	}

	@Override
	public void update(FaceOrderGoods faceOrderGoods) {

	}

	@Override
	public void save(FaceOrderGoods faceOrderGoods) {
		InFaceOrderGoods inFaceOrderGoods = convertToIn(faceOrderGoods);
		// Each save inserts a new row; no lookup is made first, so saving the same entity twice
		// writes two rows.
		inFaceOrderGoodsMapper.insert(inFaceOrderGoods);
	}

	private FaceOrderGoods convertToEntity(InFaceOrderGoods in) {
		// Throws NullPointerException at once when handed a null row.
		Objects.requireNonNull(in);
		// The arguments are positional and must match the field order declared in FaceOrderGoods;
		// reordering either side would silently swap values of the same type, such as price and
		// originalPrice.
		FaceOrderGoods faceOrderGoods = new FaceOrderGoods(in.getFaceOrderId(),
		in.getGoodsName(),
		in.getAttributes(),
		in.getOriginalPrice(),
		in.getPrice(),
		in.getGoodsCount(),
		in.getGoodsTotalPrice(),
		in.getGoodsTotalOriginalPrice(),
		in.getBarCode(),
		in.getSerial(),
		in.getCreateTime(),
		in.getUpdateTime());
		// The id is not one of the constructor's fields, so it is wrapped from the row's id and
		// set separately.
		faceOrderGoods.setId(new FaceOrderGoodsId(in.getId()));
		return faceOrderGoods;
	}

	private InFaceOrderGoods convertToIn(FaceOrderGoods faceOrderGoods) {
		Objects.requireNonNull(faceOrderGoods);
		InFaceOrderGoods in = new InFaceOrderGoods();
		// What the new row holds is whatever the shared bean helper carries over from the entity.
		BeanUtils.convertBean(faceOrderGoods, in);
		return in;
	}

}
