// Stand-in for the maker's merchant library: WeChat Pay's payment notice, the same notice as the program's own WeixinPayConfirm.
package com.brivinia.merchant.VO;

public class WeixinPayConfirm extends com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm {
}
