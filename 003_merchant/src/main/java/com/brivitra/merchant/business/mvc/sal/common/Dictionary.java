/*
 * Holds shared constants and code-to-label lookup maps for merchants, agents, staff, store users,
 * payment types, fees and audit states. Numeric or string codes are kept as named constants, and
 * the maps turn them into display text or role ids. Everything is static and set when the class
 * first loads, so field order matters where one initializer reads another field.
 */
package com.brivitra.merchant.business.mvc.sal.common;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Each map is an anonymous HashMap subclass filled by an instance initializer; the maps are public
 * and not final, so any put or reassignment is seen by every caller.
 */
public class Dictionary {


	// ----------------------------------------------------------------
	// 商户相关的字典
	// ----------------------------------------------------------------
	// 默认的支付宝费率
	public static final Long ALIPAY_PRORATA = 1L;
	// 默认的业务员权限 id
	public static final Integer SERVICE_MANAGER = 1;
	// 启用
	public static final Integer ENABLE = 0;
	// 禁用
	public static final Integer DISABLE = 1;
	// 代理商状态
	public static final Integer AGENT_SAVE = 0;
	/**
	 * Agent statuses run from 0 to 4 in this order, and AGENT_STATUS gives their labels, e.g. 2
	 * maps to 已签约.
	 */
	public static final Integer AGENT_WAIT_AUDIT = 1;
	public static final Integer AGENT_SUCCESS = 2;
	public static final Integer AGENT_OVER = 3;
	public static final Integer AGENT_CANCEL = 4;
	// 等级信息
	public static Map<Integer, String> AGENT_LEVEL = new HashMap<Integer, String>() {
		{
			put(0, "渠道商");
			put(1, "运营商");
			put(2, "顶级运营商");
		}
	};
	// 员工状态
	public static Map<Integer, String> MANAGER_STATUS = new HashMap<Integer, String>() {
		{
			put(0, "启用");
			put(1, "注销");
		}
	};
	// 员工启用状态
	public static Map<Integer, String> MANAGER_ENABLE = new HashMap<Integer, String>() {
		{
			// Keyed by Integer, so ENABLE and DISABLE above can be used directly; USER_ENABLE
			// below holds the same codes under Byte keys.
			put(0, "启用");
			put(1, "禁用");
		}
	};
	// 员工性别
	public static Map<Byte, String> MANAGER_SEX = new HashMap<Byte, String>() {
		{
			// Keys are Byte, so a lookup with an int or Integer such as get(0) finds nothing and
			// returns null; pass (byte) 0 instead.
			put((byte) 0, "男");
			put((byte) 1, "女");
		}
	};
	public static Map<Byte, String> MESSAGE_ENABLEText = new HashMap<Byte, String>() {
		{
			put((byte) 0, "未查看");
			put((byte) 1, "已查看");
		}
	};
	public static Map<Byte, String> PAY_TYPE = new HashMap<Byte, String>() {
		{
			put((byte) 0, "微信");
			put((byte) 1, "支付宝");
			put((byte) 2, "银行卡");
		}
	};
	public static Map<Integer, String> AGENT_STATUS = new HashMap<Integer, String>() {
		{
			// These boxed Integer constants are not compile-time constants, so they must stay
			// declared above this map; if moved below, the initializer would read null and store
			// it as a key.
			put(AGENT_SAVE, "未启用");
			put(AGENT_WAIT_AUDIT, "待审核");
			put(AGENT_SUCCESS, "已签约");
			put(AGENT_OVER, "过期");
			put(AGENT_CANCEL, "注销");
		}
	};
	// 员工级别
	public static Map<String, String> MANAGER_CODE = new HashMap<String, String>() {
		{
			// The ROLE_CODE strings are declared further down but are compile-time constants, so
			// their values are already inlined here. Labels repeat, e.g. 0001, 0003 and 0005 all
			// give 高级, so a label cannot be mapped back to one code.
			put(ROLE_CODE_SRH, "高级");
			put(ROLE_CODE_SRP, "员工");
			put(ROLE_CODE_FH, "高级");
			put(ROLE_CODE_FP, "员工");
			put(ROLE_CODE_SFH, "高级");
			put(ROLE_CODE_SFP, "员工");
			put(ROLE_CODE_SRKFZG, "主管");
			put(ROLE_CODE_SRKF, "员工");
		}
	};
	// 员工级别与 id
	public static Map<String, Long> AGENT_ROLE = new HashMap<String, Long>() {
		{
			// Each role code maps to the id equal to its numeric part, e.g. "0006" (ROLE_CODE_SFP)
			// gives 6L.
			put(ROLE_CODE_SRH, 1L);
			put(ROLE_CODE_SRP, 2L);
			put(ROLE_CODE_FH, 3L);
			put(ROLE_CODE_FP, 4L);
			put(ROLE_CODE_SFH, 5L);
			put(ROLE_CODE_SFP, 6L);
			put(ROLE_CODE_SRKFZG, 7L);
			put(ROLE_CODE_SRKF, 8L);
		}
	};
	// 角色编码
	public static final String ROLE_CODE_SRH = "0001";
	public static final String ROLE_CODE_SRP = "0002";
	public static final String ROLE_CODE_FH = "0003";
	public static final String ROLE_CODE_FP = "0004";
	public static final String ROLE_CODE_SFH = "0005";
	public static final String ROLE_CODE_SFP = "0006";
	public static final String ROLE_CODE_SRKFZG = "0007";
	public static final String ROLE_CODE_SRKF = "0008";
	// 门店人员类型与对应的商户角色 id
	public static final Byte TYPE_USER = (byte) 0;
	public static final Byte TYPE_MANGER = (byte) 1;
	/**
	 * Type and role id differ: a clerk (TYPE_USER 0) gets role id 2L and a manager (TYPE_MANGER 1)
	 * gets 1L, so the type byte cannot be used as the id.
	 */
	public static final Long ROLE_CODE_USER = 2L;
	public static final Long ROLE_CODE_MANGER = 1L;
	public static Map<Byte, String> USER_TYPE = new HashMap<Byte, String>() {
		{
			put(TYPE_USER, "店员");
			put(TYPE_MANGER, "店长");
		}
	};
	public static Map<Byte, String> USER_SEX = new HashMap<Byte, String>() {
		{
			put((byte) 0, "男");
			put((byte) 1, "女");
		}
	};
	public static Map<Byte, String> USER_ENABLE = new HashMap<Byte, String>() {
		{
			put((byte) 0, "启用");
			put((byte) 1, "禁用");
		}
	};
	// 常见异常
	public static final String ERROR_ACCESS = "非法访问";
	public static final Integer USERNAME_LENGTH = 12;
	public static final Integer PASSWORD_LENGTH = 6;
	// ----------------------------------------------------------------
	// redis相关
	// ----------------------------------------------------------------
	public static final String REDIS_RONGLIAN_SFYZ_SMS = "ronglian_sfyz_sms";

	// ----------------------------------------------------------------
	// 销售人员类型
	// ----------------------------------------------------------------
	// 销售人员
	public static final Byte MANAGER_TYPE_SALES = (byte) 1;
	// 客服人员
	public static final Byte MANAGER_TYPE_CUSTOMER_SERVICE = (byte) 2;
	// ----------------------------------------------------------------
	// 费率
	// ----------------------------------------------------------------
	// 微信支付费率
	public static final BigDecimal WX_PAY_PRORATA = BigDecimal.valueOf(0.3);
	// 微信支付金额保留位数
	public static final int EARNINGS_LENGTH = 6;

	// ----------------------------------------------------------------
	// 审核
	// ----------------------------------------------------------------
	// 审核中
	public static final String AUDITING = "AUDITING";
	// 审核失败
	public static final String AUDIT_FAILED = "AUDIT_FAILED";
	// 审核通过
	public static final String AUDIT_SUCCESS = "AUDIT_SUCCESS";

	// ----------------------------------------------------------------
	// 商户添加门店是否开通成功
	// ----------------------------------------------------------------
	// 开通成功
	public static final byte OPEN_SHOP_AUDIT_SUCCESS = 2;
	// 开通中
	public static final byte OPEN_SHOP_AUDITING = 1;
	// 开通失败
	public static final byte OPEN_SHOP_AUDIT_FILED = 3;
}
