/*
 * Builds the outbound HTTP clients: a JSON RestTemplate and an XML RestTemplate that share one
 * Apache HttpClient request factory, plus a plain default RestTemplate. The factory wraps a client
 * built from a pooled connection manager, a retry handler and default headers, and each of these
 * is also exposed as a bean. Because this is a @Configuration class, the direct calls between
 * @Bean methods return the container's singletons, so both configured templates share one pool.
 */
package com.brivitra.merchant.common.config;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

@Configuration
public class MerchantSalConfig {

    /**
     * 重试次数
     */
    private static final int HTTP_RETRY_COUNT = 3;

    @Bean("jsonRestTemplate")
    public RestTemplate jsonRestTemplate() {
        return injectJsonRestTemplate();
    }

    @Bean("xmlRestTemplate")
    public RestTemplate xmlRestTemplate(){
        return injectXmlRestTemplate();
    }

    /**
     * Plain template with Spring's default request factory and converters, so the pool, retry
     * rules, timeouts and default headers do not apply to it.
     */
    @Bean("restTemplate")
    public RestTemplate restTemplate(){
        return new RestTemplate();
    }

    /**
     * 返回Json类型的请求处理类
     * @return RestTemplate
     */
    private RestTemplate injectJsonRestTemplate() {
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory());
        // Throws on 4xx and 5xx responses instead of returning them.
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        List<HttpMessageConverter<?>> messageConverters = new LinkedList<>();
        // Converters are tried in list order. The string converter handles only text/plain, so
        // JSON bodies fall through to Jackson.
        messageConverters.add(stringHttpMessageConverter());
        // Jackson also claims text/plain, so a text/plain body read into a non-String type is
        // parsed as JSON.
        messageConverters.add(mappingJackson2HttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }

    /**
     * 返回xml类型的请求处理类
     * @return RestTemplate
     */
    private RestTemplate injectXmlRestTemplate(){
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory());
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        List<HttpMessageConverter<?>> messageConverters = new LinkedList<>();
        messageConverters.add(stringHttpMessageConverter());
        // Same order as the JSON template; text/plain bodies read into non-String types are parsed
        // as XML.
        messageConverters.add(mappingJackson2XmlHttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        return restTemplate;
    }

    /**
     * 解析json
     * @return HttpMessageConverter
     */
    @Bean
    public MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter(){
        MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter =  new MappingJackson2HttpMessageConverter();
        List<MediaType> supportedMediaTypes = new LinkedList<>();
        // These media types limit which Content-Types the converter reads and writes.
        supportedMediaTypes.add(MediaType.parseMediaType("application/json;charset=UTF-8"));
        supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        return mappingJackson2HttpMessageConverter;
    }

    /**
     * 解析xml
     * @return HttpMessageConverter
     */
    @Bean
    public MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter(){
        MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter =  new MappingJackson2XmlHttpMessageConverter();
        List<MediaType> supportedMediaTypes = new LinkedList<>();
        supportedMediaTypes.add(MediaType.parseMediaType("application/xml;charset=UTF-8"));
        supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        mappingJackson2XmlHttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        return mappingJackson2XmlHttpMessageConverter;
    }

    @Bean
    public StringHttpMessageConverter stringHttpMessageConverter(){
        // UTF-8 is used when a text/plain body carries no charset.
        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter(Charset.forName("UTF-8"));
        List<MediaType> supportedMediaTypes = new LinkedList<>();
        supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        stringHttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        return stringHttpMessageConverter;
    }

    /**
     * HttpCli 请求相关设置
     * @return ClientHttpRequestFactory
     */
    @Bean
    public ClientHttpRequestFactory clientHttpRequestFactory() {
        // Built once from the shared builder, so every request through this factory uses the same
        // pool, retry handler and headers.
        HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(httpClientBuilder().build());
        // Both timeouts are 5000 ms. A timeout is an InterruptedIOException, which the retry
        // handler retries for requests without a body, so one such call can wait about 3 × 5 s = 15 s on reads.
        httpComponentsClientHttpRequestFactory.setReadTimeout(5000);
        httpComponentsClientHttpRequestFactory.setConnectTimeout(5000);
        return httpComponentsClientHttpRequestFactory;
    }

    /**
     * HttpClientBuilder 里的相关设置
     * @return HttpClientBuilder
     */
    @Bean
    public HttpClientBuilder httpClientBuilder() {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        httpClientBuilder.setConnectionManager(pollingConnectionManager());
        httpClientBuilder.setRetryHandler(httpRequestRetryHandler());
        httpClientBuilder.setDefaultHeaders(basicHeaders());
        return httpClientBuilder;
    }

    /**
     * HttpClientConnectionManager 连接管理器，设置一些参数， 线程数的上限
     * @return HttpClientConnectionManager
     */
    @Bean
    public PoolingHttpClientConnectionManager pollingConnectionManager() {
        // The per-route limit equals the total, so requests to a single host can take all 200
        // connections; further requests wait for one to be freed.
        PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager();
        // 总连接池
        poolingHttpClientConnectionManager.setMaxTotal(200);
        // 每个路由的最大连接
        poolingHttpClientConnectionManager.setDefaultMaxPerRoute(200);
        return poolingHttpClientConnectionManager;
    }

    /**
     * 请求重试的 策略设置
     * @return HttpRequestRetryHandler
     */
    @Bean
    public HttpRequestRetryHandler httpRequestRetryHandler() {
        return new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                // The first failure arrives with count 1 and the second with count 2, and both may
                // be retried. The third arrives with count 3 and stops, so there are at most three
                // executions. This check comes first, so it caps every case below.
                if (executionCount >= HTTP_RETRY_COUNT) {// 如果已经重试了3次，就放弃
                    return false;
                }
                // NoHttpResponse and InterruptedIO are retried only for requests without a body,
                // such as GET, because the server may already have received the request.
                if (exception instanceof NoHttpResponseException){
                    return !(HttpClientContext.adapt(context).getRequest() instanceof HttpEntityEnclosingRequest);
                }
                if (exception instanceof InterruptedIOException){
                    return !(HttpClientContext.adapt(context).getRequest() instanceof HttpEntityEnclosingRequest);
                }
                if (exception instanceof UnknownHostException) {
                    // 未知主机
                    return false;
                }
                if (exception instanceof SSLException) {
                    // SSL握手异常
                    return false;
                }

                // Any other IOException, such as a reset connection, follows the same rule: retry
                // only requests that carry no body.
                HttpClientContext clientContext = HttpClientContext.adapt(context);
                HttpRequest request = clientContext.getRequest();
                return !(request instanceof HttpEntityEnclosingRequest);
            }
        };
    }

    /**
     * 设置默认请求头
     * @return List<BasicHeader> 消息头
     */
    @Bean
    public List<BasicHeader> basicHeaders() {
        // These headers are added to every request from the pooled client only.
        // HttpClientBuilder's default content handling decompresses the gzip and deflate responses
        // advertised here.
        List<BasicHeader> basicHeaders = new LinkedList<>();
        BasicHeader basicHeaderAgent = new BasicHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36");
        BasicHeader basicHeaderEncoding = new BasicHeader("Accept-Encoding", "gzip,deflate");
        BasicHeader basicHeaderLanguage = new BasicHeader("Accept-Language", "zh-CN");
        basicHeaders.add(basicHeaderAgent);
        basicHeaders.add(basicHeaderEncoding);
        basicHeaders.add(basicHeaderLanguage);
        return basicHeaders;
    }

}
