/*
 * Finds the WeChat Pay goods tag that is in force for a merchant right now. It queries the mapper
 * for rows of that merchant whose start and end times enclose the current time. It then turns the
 * first matching row into a WXPayGoodsTag domain object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WXPayGoodsTag;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WXPayGoodsTagId;
import com.brivitra.partner.platform.dao.InWXPayGoodsTagMapper;
import com.brivitra.partner.platform.model.InWXPayGoodsTag;
import com.brivitra.partner.platform.model.InWXPayGoodsTagExample;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxPayGoodsTagRepository")
public class WXPayGoodsTagRepository implements Repository<WXPayGoodsTag, WXPayGoodsTagId> {

    /**
     * Generated-style mapper that runs the example query against the goods tag table.
     */
    @Autowired
    private InWXPayGoodsTagMapper inWXPayGoodsTagMapper;

    @Override
    public WXPayGoodsTag fromId(WXPayGoodsTagId wxPayGoodsTagId) {
        return null;
    }

    @Override
    public void update(WXPayGoodsTag wxPayGoodsTag) {

    }

    @Override
    public void save(WXPayGoodsTag wxPayGoodsTag) {

    }

    /**
     * The example sets no ordering. If several tag windows overlap the current time, the result
     * depends on the order in which the mapper returns rows. Returns null when no window matches,
     * and merchantId must be non-null because its id is read directly.
     */
    public WXPayGoodsTag fromMerchantId(MerchantId merchantId){
        InWXPayGoodsTagExample inWXPayGoodsTagExample = new InWXPayGoodsTagExample();
        // Both bounds are inclusive. A tag running from 10:00 to 12:00 still matches at exactly
        // 12:00:00, and also at exactly 10:00:00.
        inWXPayGoodsTagExample.createCriteria().andMerchantIdEqualTo(merchantId.getId()).andStartTimeLessThanOrEqualTo(new Date()).andEndTimeGreaterThanOrEqualTo(new Date());
        List<InWXPayGoodsTag> inWXPayGoodsTags = inWXPayGoodsTagMapper.selectByExample(inWXPayGoodsTagExample);
        if (inWXPayGoodsTags != null && inWXPayGoodsTags.size() > 0){
            InWXPayGoodsTag inWXPayGoodsTag = inWXPayGoodsTags.get(0);
            // Id, merchant, tag text and both window times are copied from the row unchanged.
            return new WXPayGoodsTag(new WXPayGoodsTagId(inWXPayGoodsTag.getId()), new MerchantId(inWXPayGoodsTag.getMerchantId()), inWXPayGoodsTag.getGoodsTag(),inWXPayGoodsTag.getStartTime(),inWXPayGoodsTag.getEndTime());
        }
        return null;
    }
}
