// Stand-in for the maker's preauth library: the pre-authorisation service contract that its Feign client
// extends (the parts call none of its operations).
package com.brivitra.preauth.service;

public interface PreAuthService {
}
