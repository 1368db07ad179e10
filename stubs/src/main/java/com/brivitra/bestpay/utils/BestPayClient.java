// Stand-in for the maker's bestpay library: the Bestpay 3.0 gateway client (pre-create, scan pay, query,
// refund, refund query).
package com.brivitra.bestpay.utils;

import com.brivitra.bestpay.request.BestProCreateRequest;
import com.brivitra.bestpay.request.BestQueryRequest;
import com.brivitra.bestpay.request.BestRefundQueryRequest;
import com.brivitra.bestpay.request.BestRefundRequest;
import com.brivitra.bestpay.request.BestScanPayRequest;
import com.brivitra.bestpay.response.BestProCreateResponse;
import com.brivitra.bestpay.response.BestQueryResponse;
import com.brivitra.bestpay.response.BestRefundQueryResponse;
import com.brivitra.bestpay.response.BestRefundResponse;
import com.brivitra.bestpay.response.BestScanPayResponse;

public interface BestPayClient {

    BestProCreateResponse execute(BestProCreateRequest request);

    BestScanPayResponse execute(BestScanPayRequest request);

    BestQueryResponse execute(BestQueryRequest request);

    BestRefundResponse execute(BestRefundRequest request);

    BestRefundQueryResponse execute(BestRefundQueryRequest request);
}
