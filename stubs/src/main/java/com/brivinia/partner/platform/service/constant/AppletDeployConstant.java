// Stand-in for the maker's platform data library: states of an applet deployment (agent_wx_applet_deploy.status).
package com.brivinia.partner.platform.service.constant;

public final class AppletDeployConstant {

    private AppletDeployConstant() {
    }

    public static final class Status {

        /** The applet was released. */
        public static final Integer DEPLOY_SUCCESS = 1;

        private Status() {
        }
    }
}
