package com.brivitra.merchant.base.web.config;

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
public class RestTemplateConfig {
	
	/**
	 * This counts executions, not retries. A value of 3 means at most 3 attempts: the first call
	 * plus 2 retries.
	 */
	private static final int HTTP_RETRY_COUNT = 3;

	@Bean("jsonRestTemplate")
	public RestTemplate jsonRestTemplate() {
		// Calls between @Bean methods go through the configuration proxy. Both templates therefore
		// share one request factory, one HttpClient and one 200-connection pool.
		return injectJsonRestTemplate();
	}

	@Bean("xmlRestTemplate")
	public RestTemplate xmlRestTemplate() {
		return injectXmlRestTemplate();
	}
	
	/* Json请求头的restTemplate */
	private RestTemplate injectJsonRestTemplate() {
		// 使用 RestTemplate
		RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory());

		// 使用 默认的异常处理.
		restTemplate.setErrorHandler(new DefaultResponseErrorHandler());

		// 使用 utf-8 编码集的 conver 替换默认的 conver
		// （默认的 string conver 的编码集为 "ISO-8859-1"）
		List<HttpMessageConverter<?>> messageConverters = new LinkedList<>();
		// Converters are tried in list order. The UTF-8 string converter must come first so String
		// bodies are not handed to Jackson.
		messageConverters.add(stringHttpMessageConverter());
		messageConverters.add(mappingJackson2HttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		return restTemplate;
	}
	
	/* Xml请求头的restTemplate */
	private RestTemplate injectXmlRestTemplate() {
		// 使用 RestTemplate
		RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory());
		// 使用 默认的异常处理.
		restTemplate.setErrorHandler(new DefaultResponseErrorHandler());

		// 使用 utf-8 编码集的 conver 替换默认的 conver
		// （默认的 string conver 的编码集为 "ISO-8859-1"）
		List<HttpMessageConverter<?>> messageConverters = new LinkedList<>();
		messageConverters.add(stringHttpMessageConverter());
		messageConverters.add(mappingJackson2XmlHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		return restTemplate;
	}
	
	/**
	 * Json  MappingJackson2HttpMessageConverter
	 */
	@Bean
	public MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter() {
		MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
		List<MediaType> supportedMediaTypes = new LinkedList<>();
		// text/plain is accepted so upstreams that label JSON as plain text can still be parsed
		// into objects.
		supportedMediaTypes.add(MediaType.parseMediaType("application/json;charset=UTF-8"));
		supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
		mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
		return mappingJackson2HttpMessageConverter;
	}
	
	/**
	 * Xml  XmlRestTemplate
	 */
	@Bean
	public MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter() {
		MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter = new MappingJackson2XmlHttpMessageConverter();
		List<MediaType> supportedMediaTypes = new LinkedList<>();
		supportedMediaTypes.add(MediaType.parseMediaType("application/xml;charset=UTF-8"));
		supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
		mappingJackson2XmlHttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
		return mappingJackson2XmlHttpMessageConverter;
	}

	@Bean
	public StringHttpMessageConverter stringHttpMessageConverter() {
		StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter(Charset.forName("UTF-8"));
		List<MediaType> supportedMediaTypes = new LinkedList<>();
		supportedMediaTypes.add(MediaType.parseMediaType("text/plain;charset=UTF-8"));
		supportedMediaTypes.add(MediaType.parseMediaType("application/json;charset=UTF-8"));
		stringHttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
		return stringHttpMessageConverter;
	}

	/**
	 * RestTemplate 底层采用HttpClient 来发送Http请求
	 */
	@Bean
	public ClientHttpRequestFactory clientHttpRequestFactory() {
		// The builder comes from its singleton bean, and build() runs once because this factory is
		// itself a singleton.
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClientBuilder().build());
		// 设置超时时间
		factory.setReadTimeout(5000);
		factory.setConnectTimeout(5000);
		return factory;
	}

	@Bean
	public HttpClientBuilder httpClientBuilder() {
		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		// 设置连接池
		httpClientBuilder.setConnectionManager(pollingConnectionManager());
		// 配置重试策略
		httpClientBuilder.setRetryHandler(httpRequestRetryHandler());
		// 设置默认请求头
		httpClientBuilder.setDefaultHeaders(basicHeaders());
		return httpClientBuilder;
	}

	@Bean
	public PoolingHttpClientConnectionManager pollingConnectionManager() {
		PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager();
		// 最大连接
		poolingHttpClientConnectionManager.setMaxTotal(200);
		// 路由基数
		poolingHttpClientConnectionManager.setDefaultMaxPerRoute(200);
		return poolingHttpClientConnectionManager;
	}

	@Bean
	public HttpRequestRetryHandler httpRequestRetryHandler() {
		// 请求重试
		return new HttpRequestRetryHandler() {
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				// On the third failed execution no further retry is made, whatever the exception.
				if (executionCount >= HTTP_RETRY_COUNT) {
					// 如果超过最大重试次数, 那么就放弃
					return false;
				}
				if (exception instanceof NoHttpResponseException) {
					// 如果服务器丢掉了连接, 那么就重试
					return !(HttpClientContext.adapt(context).getRequest() instanceof HttpEntityEnclosingRequest);
				}
				// Connect and socket timeouts are InterruptedIOException subclasses. Like a dropped
				// connection, they are retried only for requests without a body.
				if (exception instanceof InterruptedIOException) {
					// 超时
					return !(HttpClientContext.adapt(context).getRequest() instanceof HttpEntityEnclosingRequest);
				}
				if (exception instanceof UnknownHostException) {
					// 目标服务器不可达
					return false;
				}
				if (exception instanceof SSLException) {
					// SSL handshake exception
					return false;
				}
				// Any other IOException is retried only for requests without a body. POST and PUT
				// are not resent because they may already have taken effect.
				HttpClientContext clientContext = HttpClientContext.adapt(context);
				HttpRequest request = clientContext.getRequest();
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				if (idempotent) {
					// 如果请求被认为是幂等的, 那么就重试
					return true;
				}
				return false;
			}
		};
	}

	@Bean
	public List<BasicHeader> basicHeaders() {
		List<BasicHeader> basicHeaders = new LinkedList<>();
		// These headers go on every request made through this client unless a request sets its
		// own.
		BasicHeader basicHeaderAgent = new BasicHeader("User-Agent", "Mozilla/5.0 (Windows NT "
				+ "6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36");
		BasicHeader basicHeaderEncoding = new BasicHeader("Accept-Encoding", "gzip,deflate");
		BasicHeader basicHeaderLanguage = new BasicHeader("Accept-Language", "zh-CN");
		basicHeaders.add(basicHeaderAgent);
		basicHeaders.add(basicHeaderEncoding);
		basicHeaders.add(basicHeaderLanguage);
		return basicHeaders;
	}
}
