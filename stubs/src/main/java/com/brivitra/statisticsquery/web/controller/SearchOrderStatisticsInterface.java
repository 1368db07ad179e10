// Stand-in for the maker's statistics-query service library: the service interface its Feign clients extend.
package com.brivitra.statisticsquery.web.controller;

/**
 * API of the outside "statistics-query" server. This program calls none of its operations, so it
 * declares none.
 */
public interface SearchOrderStatisticsInterface {
}
