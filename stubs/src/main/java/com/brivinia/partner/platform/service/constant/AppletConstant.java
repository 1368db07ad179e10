// Stand-in for the maker's platform data library: constants of the WeChat applet products.
package com.brivinia.partner.platform.service.constant;

public final class AppletConstant {

    /** The online-ordering applet's id in agent_product. */
    public static final Long ORDERONLINE_PRO_ID = 1L;

    private AppletConstant() {
    }
}
