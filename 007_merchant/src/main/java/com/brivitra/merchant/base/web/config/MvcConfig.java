/*
 * Web setup for the merchant service. It declares six interceptors as beans and registers them in
 * a fixed order. It registers a UTF-8 encoding filter and the client API log filter by order, and
 * resolves views to JSPs. It also defines the Jackson JSON and XML mappers, the multipart limits
 * and upload folder used by the dispatcher servlet registration, and the validator and support
 * beans.
 */
package com.brivitra.merchant.base.web.config;

import com.brivitra.commons.SpringContext;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.base.web.exceptionhandler.DefaultGlobalExceptionHandler;
import com.brivitra.merchant.base.web.exceptionhandler.MerchantExceptionHandler;
import com.brivitra.merchant.base.web.filter.ClientApiLogFilter;
import com.brivitra.merchant.base.web.interceptor.CrossInterceptor;
import com.brivitra.merchant.base.web.interceptor.OperationIntercepter;
import com.brivitra.merchant.base.web.interceptor.PermissionsInterceptor;
import com.brivitra.merchant.base.web.interceptor.SignInterceptor;
import com.brivitra.merchant.base.web.interceptor.TokenInterceptor;
import com.brivitra.merchant.base.web.interceptor.WXAppLoginInterceptor;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.MultipartConfigElement;

import org.apache.catalina.Lifecycle;
import org.apache.catalina.WebResourceRoot;
import org.hibernate.validator.HibernateValidator;
import org.springframework.boot.autoconfigure.web.DispatcherServletAutoConfiguration;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ViewResolverRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class MvcConfig extends WebMvcConfigurerAdapter {

    @Bean
    OperationIntercepter operationIntercepter(){
        return new OperationIntercepter();
    }

    @Bean
    PermissionsInterceptor permissionsInterceptor(){
        return new PermissionsInterceptor();
    }

    @Bean
    TokenInterceptor tokenInterceptor(){
        return new TokenInterceptor();
    }

    @Bean
    WXAppLoginInterceptor wxAppLoginInterceptor(){
        return new WXAppLoginInterceptor();
    }

    @Bean
    CrossInterceptor crossInterceptor(){
        return new CrossInterceptor();
    }

    @Bean
    SignInterceptor signInterceptor(){
        return new SignInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registration order is execution order. preHandle runs from operationIntercepter down to
        // signInterceptor, and postHandle and afterCompletion run in reverse. Moving a line
        // changes which check runs first.
        registry.addInterceptor(operationIntercepter());
        registry.addInterceptor(permissionsInterceptor());
        registry.addInterceptor(tokenInterceptor());
        registry.addInterceptor(wxAppLoginInterceptor());
        registry.addInterceptor(crossInterceptor());
        registry.addInterceptor(signInterceptor());
        super.addInterceptors(registry);
    }

    @Bean
    public MerchantExceptionHandler merchantExceptionHandler() {
        return new MerchantExceptionHandler();
    }

    @Bean
    public DefaultGlobalExceptionHandler defaultGlobalExceptionHandler() {
        return new DefaultGlobalExceptionHandler();
    }

    @Bean
    public FilterRegistrationBean encodingFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        // encodingFilter() is the named @Bean below. Through the configuration proxy this is the
        // same Filter instance, not a second one.
        registration.setFilter(encodingFilter());
        registration.addUrlPatterns("/*");
        registration.setName("encodingFilter");
        // Lower order runs earlier, so UTF-8 is applied at order 2 before clientApiLogFilter at
        // order 3 sees the request.
        registration.setOrder(2);
        return registration;
    }

    @Bean
    public FilterRegistrationBean clientApiLogFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(clientApiLogFilter());
        registration.addUrlPatterns("/*");
        registration.setName("clientApiLogFilter");
        registration.setOrder(3);
        // These two values reach ClientApiLogFilter through its FilterConfig, and only that class
        // reads them.
        registration.addInitParameter("STORAGE_CACHE_SIZE", "10");
        registration.addInitParameter("STORAGE_MODE", "1");
        return registration;
    }

    @Bean(name = "encodingFilter")
    public Filter encodingFilter() {
        // Passing true forces UTF-8 on both request and response, even when the request already
        // declares another charset.
        return new CharacterEncodingFilter("UTF-8", true);
    }

    @Bean(name = "clientApiLogFilter")
    public Filter clientApiLogFilter() {
        return new ClientApiLogFilter();
    }

    @Override
    public void configureViewResolvers(ViewResolverRegistry registry) {
        super.configureViewResolvers(registry);
        // A view name such as "home" resolves to /WEB-INF/views/home.jsp.
        registry.jsp("/WEB-INF/views/", ".jsp");
    }

    /**
     * The JSP views ship in META-INF/resources. Boot 1.5 hands those folders to Tomcat only when
     * the class loader is a URLClassLoader (as in the packed jar); on Java 9+ an unpacked class
     * path (tests, IDE) is not one, so its META-INF/resources folders are added here.
     */
    @Bean
    public EmbeddedServletContainerCustomizer metaInfResourcesCustomizer() {
        return container -> {
            ClassLoader loader = MvcConfig.class.getClassLoader();
            // With a URLClassLoader, Boot already hands these folders to Tomcat, so nothing is
            // added and the same resources are not mounted twice.
            if (container instanceof TomcatEmbeddedServletContainerFactory && !(loader instanceof URLClassLoader)) {
                ((TomcatEmbeddedServletContainerFactory) container).addContextCustomizers(context ->
                        context.addLifecycleListener(event -> {
                            // The listener is called for every lifecycle event of the context.
                            // Every event except CONFIGURE_START returns early, so the resource
                            // sets are added once per start.
                            if (!Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
                                return;
                            }
                            try {
                                Enumeration<URL> urls = loader.getResources("META-INF/resources");
                                while (urls.hasMoreElements()) {
                                    URL url = urls.nextElement();
                                    // Only file: URLs, which are exploded directories, are
                                    // mounted. META-INF/resources entries inside jars (jar: URLs)
                                    // are skipped.
                                    if ("file".equals(url.getProtocol())) {
                                        // The set is mounted at "/" with internal path "/", so a
                                        // folder's WEB-INF/views/home.jsp appears as
                                        // /WEB-INF/views/home.jsp in the context.
                                        context.getResources().createWebResourceSet(WebResourceRoot.ResourceSetType.RESOURCE_JAR, "/", url, "/");
                                    }
                                }
                            } catch (IOException e) {
                                // The listener cannot throw IOException, so a failed resource
                                // lookup is rethrown unchecked and surfaces as a failure of the
                                // context start.
                                throw new IllegalStateException(e);
                            }
                        }));
            }
        };
    }

    @Bean
    public ObjectMapper objectMapper(){
        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL drops null fields from output, so a bean whose only field is name=null
        // serializes as {} rather than {"name":null}. Unknown JSON properties are ignored on input
        // instead of failing.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        return mapper;
    }

    @Bean
    public XmlMapper xmlMapper(){
        XmlMapper mapper = new XmlMapper();
        // Nulls are omitted here too, but FAIL_ON_UNKNOWN_PROPERTIES keeps Jackson's default of
        // true, so unknown XML elements make deserialization fail.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    @Bean
    public MultipartConfigElement multipartConfigElement() {

        MultipartConfigFactory factory = new MultipartConfigFactory();

        // 设置单个文件大小限制
        factory.setMaxFileSize("100MB"); //KB,MB

        // 设置总上传数据总大小
        factory.setMaxRequestSize("200MB");

        // Sets the directory location(path) where files will be stored.
        String location = System.getProperty("user.dir") + "/tmp/upload";

        // The folder lives under the working directory. Started from /srv/app, it is
        // /srv/app/tmp/upload, and mkdirs also creates any missing parent folders.
        File tmpFile = new File(location);
        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }

        factory.setLocation(location);
        return factory.createMultipartConfig();
    }

    /**
     * The back office's pages, forwards and redirects name its URLs under /api (its servlet path), so the
     * dispatcher serves /api/* as well as /, with the multipart settings above. The open API's addresses handed
     * to partners name it under /haipay (open.api.domain + /haipay/invoice-callBack), so /haipay/* too.
     */
    @Bean(name = DispatcherServletAutoConfiguration.DEFAULT_DISPATCHER_SERVLET_REGISTRATION_BEAN_NAME)
    public ServletRegistrationBean dispatcherServletRegistration(DispatcherServlet dispatcherServlet) {
        ServletRegistrationBean registration = new ServletRegistrationBean(dispatcherServlet, "/", "/api/*", "/haipay/*");
        // Keeping Boot's default names for both the registration bean and the servlet makes this
        // registration replace the auto-configured one instead of adding a second.
        registration.setName(DispatcherServletAutoConfiguration.DEFAULT_DISPATCHER_SERVLET_BEAN_NAME);
        // Through the configuration proxy, this returns the singleton multipart bean. The servlet
        // gets the 100MB-per-file and 200MB-per-request limits and the upload folder set above.
        registration.setMultipartConfig(multipartConfigElement());
        return registration;
    }

    @Bean
    public LocalValidatorFactoryBean validator() {
        LocalValidatorFactoryBean validator = new LocalValidatorFactoryBean();
        // Fixing the provider to HibernateValidator means Bean Validation does not depend on which
        // provider discovery finds first.
        validator.setProviderClass(HibernateValidator.class);
        return validator;
    }

    @Bean("springDomainRegistry")
    public SpringDomainRegistry springDomainRegistry() {
        return new SpringDomainRegistry();
    }

    @Bean
    public SpringContext springContext(){
        return new SpringContext();
    }
}
