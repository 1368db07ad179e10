/*
 * Declares POST endpoints under one base path that each take an AdvSqlCommand. Two are queries,
 * one returning a raw List and one a raw Map, and one is a save that returns nothing.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.AdvSqlCommand;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-adv-common-application")
public interface AdvCommonApplication {

	@RequestMapping(value = "/query-list", method = RequestMethod.POST)
	List queryList(AdvSqlCommand command);

	@RequestMapping(value = "/query-list-withmap", method = RequestMethod.POST)
	Map queryAdvMode(AdvSqlCommand command);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	void save(AdvSqlCommand command);
}
