/*
 * Application-layer entry points for merchant operations, each of which hands its work to
 * MerchantDomainService. Create and edit requests are converted by copying same-named properties
 * from the incoming command into a domain command with Spring's BeanUtils. Enable, disable and
 * quota calls pass only the id and value through. Methods marked @Transactional open or join a
 * Spring transaction around the domain call, so its writes commit or roll back together.
 */
package com.brivitra.merchant.application;

import com.brivitra.merchant.business.ddd.domain.service.MerchantDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateMerchant;
import com.brivitra.merchant.business.ddd.domain.service.command.CreateOpenMerchant;
import com.brivitra.merchant.business.ddd.domain.service.command.UpdateMerchant;
import com.brivitra.merchant.application.command.ConfigProraraLimitCommand;
import com.brivitra.merchant.application.command.CreateMerchantCommand;
import com.brivitra.merchant.application.command.CreateOpenMerchantCommand;
import com.brivitra.merchant.application.command.DisableMerchantCommand;
import com.brivitra.merchant.application.command.EnableMerchantCommand;
import com.brivitra.merchant.application.command.UpdateMerchantCommand;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ModelName MerchantApplication
 */
@Service
public class MerchantApplication {
	/**
	 * Injected by Spring and the only collaborator, so each method's actual work happens in the
	 * domain service.
	 */
	@Autowired
	private MerchantDomainService merchantDomainService;

	/**
	 * 创建商户
	 * @param createMerchantCommand
	 */
	@Transactional
	public void createMerchant(CreateMerchantCommand createMerchantCommand) {
		CreateMerchant createMerchant = new CreateMerchant();
		// copyProperties matches properties by name and compatible type. A command field with no
		// same-named property on CreateMerchant is dropped without error, so renaming a field on
		// either side changes what reaches the domain.
		BeanUtils.copyProperties(createMerchantCommand, createMerchant);
		merchantDomainService.createMerchant(createMerchant);
	}

	/**
	 * 重置商户密码
	 * @param id
	 * @param password
	 */
	public void resetPassword(Long id, String password) {
		merchantDomainService.resetMerchantPassword(id, password);
	}
	/**
	 * Agent-side and self-service edits use the same UpdateMerchant conversion and differ only in
	 * which domain method receives it.
	 */
	public void editMerchantForAgent(UpdateMerchantCommand updateMerchantCommand) {
		
		UpdateMerchant updateMerchant = new UpdateMerchant();
		BeanUtils.copyProperties(updateMerchantCommand, updateMerchant);
		merchantDomainService.editMerchantForAgent(updateMerchant);
	}
	public void editMerchantBySelf(UpdateMerchantCommand updateMerchantCommand) {
		UpdateMerchant updateMerchant = new UpdateMerchant();
		BeanUtils.copyProperties(updateMerchantCommand, updateMerchant);
		merchantDomainService.editMerchantBySelf(updateMerchant);
	}

	/**
	 * 后台商户管理 -- 解冻
	 * @param enableMerchantCommand
	 */
	@Transactional
	public void enableMerchant(EnableMerchantCommand enableMerchantCommand) {
		merchantDomainService.enableMerchant(enableMerchantCommand.getId());
	}

	/**
	 * 后台商户管理 -- 冻结
	 * @param disableMerchantCommand
	 */
	@Transactional
	public void disableMerchant(DisableMerchantCommand disableMerchantCommand) {
		merchantDomainService.disableMerchant(disableMerchantCommand.getId());
	}

	/**
	 * 后台商户管理 -- 配置支付宝服务商配额
	 * @param
	 */
	@Transactional
	public void configAliProraraLimit(ConfigProraraLimitCommand command) {
		// The same ConfigProraraLimitCommand type serves both the Alipay and the WeChat quota
		// calls; only the domain method chosen differs.
		merchantDomainService.configAliProraraLimit(command.getId(),command.getProraraLimit());
	}

	/**
	 * 后台商户管理 -- 配置微信服务商配额
	 * @param
	 */
	@Transactional
	public void configWXProraraLimit(ConfigProraraLimitCommand command) {
		merchantDomainService.configWXProraraLimit(command.getId(),command.getProraraLimit());
	}

	/**
	 * 创建开放平台商户
	 * @param
	 */
	@Transactional(rollbackFor = Exception.class)
	public String createOpenMerchant(CreateOpenMerchantCommand createMerchantCommand) {
		// rollbackFor = Exception.class makes checked exceptions from the domain call roll back as
		// well, not only runtime ones. The String returned by the domain service is handed
		// straight back to the caller.
		CreateOpenMerchant createMerchant= new CreateOpenMerchant();
		BeanUtils.copyProperties(createMerchantCommand, createMerchant);
		return merchantDomainService.createOpenMerchant(createMerchant);
	}
}
