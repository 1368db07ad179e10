// Stand-in for the maker's commons library: one shared RestTemplate.
package com.brivitra.commons;

import org.springframework.web.client.RestTemplate;

public class RestTemplates {

    public static final RestTemplate INS = new RestTemplate();
}
