package com.obvario.cms.channel.enumeration;

/**
 * 栏目枚举
 *
 */
public class ChannelEnum {

	/**
	 * 栏目角色类型
	 */
	public static final String CHANNEL_ROLE_TYPE = "roleType";
	
	/**
	 * 经理
	 */
	public static final String MANAGER = "00";
	
	/**
	 * 投递者
	 */
	public static final String OPERATOR = "01";
	
	/**
	 * 审核者
	 */
	public static final String AUDITOR = "02";
}
