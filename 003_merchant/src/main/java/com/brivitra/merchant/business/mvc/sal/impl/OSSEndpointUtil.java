/*
 * Maps public OSS region endpoints to their VPC or internal host names by substring replacement;
 * getVPCOSSClient uses it to build its endpoint.
 */
package com.brivitra.merchant.business.mvc.sal.impl;

import java.util.HashMap;
import java.util.Map;

public class OSSEndpointUtil {

    /**
     * Region prefix to internal host prefix: most entries add vpc100-, and some append -internal
     * instead.
     */
    static Map<String, String> REGION_TO_VPCENDPOINT = new HashMap<String, String>() {
        {
            put("oss-cn-hangzhou", "vpc100-oss-cn-hangzhou");
            put("oss-cn-shanghai", "vpc100-oss-cn-shanghai");
            put("oss-cn-qingdao", "vpc100-oss-cn-qingdao");
            put("oss-cn-beijing", "vpc100-oss-cn-beijing");
            put("oss-cn-shenzhen", "vpc100-oss-cn-shenzhen");
            put("oss-us-west-1", "vpc100-oss-us-west-1");
            put("oss-us-east-1", "oss-us-east-1-internal");
            put("oss-ap-southeast-1", "vpc100-oss-ap-southeast-1");
            put("oss-ap-southeast-2", "vpc100-oss-ap-southeast-2");
            put("oss-ap-northeast-1", "oss-ap-northeast-1-internal");
            put("oss-eu-central-1", "oss-eu-central-1-internal");
            put("oss-me-east-1", "oss-me-east-1-internal");
        }
    };

    /**
     * Rewrites the first region key found in endpoint, in HashMap iteration order, and replaces
     * every occurrence of that key; an endpoint with no known key is returned unchanged. The
     * second check keeps converted endpoints stable: vpc100-oss-cn-hangzhou contains
     * oss-cn-hangzhou and would otherwise become vpc100-vpc100-oss-cn-hangzhou. endpoint must be
     * non-null.
     */
    public static String regionReplaceToVPCEndpoint(String endpoint) {
        for (Map.Entry<String, String> entry : REGION_TO_VPCENDPOINT.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (endpoint.contains(key) && !endpoint.contains(value)) {
                return endpoint.replace(key, value);
            }
        }
        return endpoint;
    }

}
