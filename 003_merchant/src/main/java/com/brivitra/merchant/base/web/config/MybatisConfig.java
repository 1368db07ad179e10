package com.brivitra.merchant.base.web.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 *  Mybatis 配置
 *
 */
@EnableTransactionManagement
public class MybatisConfig {

    private static final Logger log = LoggerFactory.getLogger(MybatisConfig.class);

    @Bean(name = "sqlSessionFactory")
    public SqlSessionFactory sqlSessionFactory(@Qualifier("dataSource") DataSource dataSource) throws Exception {
        SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setCacheEnabled(true);
        // MyBatis reads this value as seconds, so each statement may run up to 3000 s (50
        // minutes).
        configuration.setDefaultStatementTimeout(3000);
        // A column order_no maps to the property orderNo with no result map.
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setUseGeneratedKeys(true);
        configuration.setAggressiveLazyLoading(true);
        sessionFactory.setConfiguration(configuration);
        List<String> mapperXmlLocations = new ArrayList<String>(16);
        //平台端
        mapperXmlLocations.add("classpath*:com/brivitra/partner/**/mapper/*Mapper.xml");
        //商家端
        mapperXmlLocations.add("classpath*:com/brivinia/**/mapper/*Mapper.xml");
        //商家端nextd的 mapper.xml
        mapperXmlLocations.add("classpath*:com/brivitra/merchant/**/dal/mapper/*.xml");
        //商家端dao层的
        mapperXmlLocations.add("classpath*:com/brivitra/merchant/**/dao/*.xml");
        //用户查询的 mapper.xml
        mapperXmlLocations.add("classpath*:com/brivitra/user/**/dal/mapper/*.xml");

        //遍历添加mapper方法
        List<Resource> resourceList = new ArrayList<Resource>(256);
        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
        // classpath*: searches every jar. A pattern with no matches returns an empty array and
        // adds nothing.
        for(String url : mapperXmlLocations){
            Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);
            if (resources != null && resources.length > 0) {
                Arrays.stream(resources).forEach(resource-> resourceList.add(resource));
            }
        }
        sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));
        // getObject builds the factory on the first call from the settings above.
        return sessionFactory.getObject();
    }

    @Bean(name = "mapperScannerConfigurer")
    public MapperScannerConfigurer mapperScannerConfigurer() {

    	// Each package ends with a line separator. The scanner splits on it and trims each entry,
    	// and ** matches any package depth.
    	StringBuilder basePackages = new StringBuilder(512);
        basePackages.append("com.brivitra.partner.platform.dao").append(System.lineSeparator())
                .append("com.brivinia.partner.platform.dao").append(System.lineSeparator())
                .append("com.brivitra.merchant.**.dal.mapper") .append(System.lineSeparator())
                .append("com.brivitra.merchant.**.dao").append(System.lineSeparator())
                .append("com.brivitra.user.**.dal.mapper").append(System.lineSeparator());



        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // The factory is given by bean name, not by reference, so the scanner, which runs before
        // ordinary beans, does not force the data source to be created early.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactory");
        mapperScannerConfigurer.setBasePackage(basePackages.toString());
        // This uses the same generator as the component scan, so mapper beans and other beans are
        // named by one rule.
        mapperScannerConfigurer.setNameGenerator(new UniqueNameGenerator());
        return mapperScannerConfigurer;
    }

}
