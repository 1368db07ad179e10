/*
 * Builds the MyBatis SqlSessionFactory on the dataSource bean and registers mapper interfaces
 * against it. The class has no @Configuration of its own and is brought in by AppConfig's @Import.
 * The factory collects mapper XML from both the com.brivitra and com.brivinia trees. The scanner
 * finds the factory by the bean name sqlSessionFactory, so that name must match in both beans.
 */
package com.brivitra.qrcodepay.config;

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

@EnableTransactionManagement
public class MybatisConfig {
	private static final Logger log = LoggerFactory.getLogger(MybatisConfig.class);

	@Bean(name = "sqlSessionFactory")
	public SqlSessionFactory sqlSessionFactory(@Qualifier("dataSource") DataSource dataSource) throws Exception  {
		SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
		// 设置数据源
		sessionFactory.setDataSource(dataSource);

		// 设置mybatis configuration
		Configuration configuration = new Configuration();
		configuration.setCacheEnabled(true);
		// This value becomes MyBatis's default statement timeout. mapUnderscoreToCamelCase lets a
		// column such as order_no fill a property orderNo.
		configuration.setDefaultStatementTimeout(3000);
		configuration.setMapUnderscoreToCamelCase(true);
		configuration.setUseGeneratedKeys(true);
		sessionFactory.setConfiguration(configuration);

		// 设置mapper.xml文件所在位置
		List<String> mapperXmlLocations = new ArrayList<String>(16);
		// classpath*: searches every jar and directory on the classpath, so mapper XML packed in
		// dependency jars is found too.
		mapperXmlLocations.add("classpath*:com/brivitra/**/mapper/*Mapper.xml");
		mapperXmlLocations.add("classpath*:com/brivinia/**/mapper/*Mapper.xml");

		// 遍历resource并将其赋值给factory
		List<Resource> resourceList = new ArrayList<>(256);
		PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
		for (String url : mapperXmlLocations) {
			Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);
			if (resources != null && resources.length > 0) {
				Arrays.stream(resources).forEach(resource -> resourceList.add(resource));
			}
		}

		// Matches from both patterns are merged into one array. With no matches the array is
		// empty, and the factory is built without XML mappers.
		sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));

		return sessionFactory.getObject();
	}

	/**
	 * mybatis自动扫描加载Sql映射接口
	 */
	@Bean(name = "mapperScannerConfigurer")
	public MapperScannerConfigurer mapperScannerConfigurer() {
		StringBuilder basePackages = new StringBuilder(512);
		// The four package patterns are passed as one string, one pattern per line. They cover the
		// mapper and dao packages under both roots.
		basePackages.append("com.brivitra.**.mapper").append(System.lineSeparator())
				.append("com.brivinia.**.mapper").append(System.lineSeparator())
				.append("com.brivitra.**.dao").append(System.lineSeparator())
				.append("com.brivinia.**.dao").append(System.lineSeparator());
		MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
		// 指定扫描 Mapper 时使用名为 sqlSessionFactory 的 bean
		mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactory");
		mapperScannerConfigurer.setBasePackage(basePackages.toString());
		return mapperScannerConfigurer;
	}

}
