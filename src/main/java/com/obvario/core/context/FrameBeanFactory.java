/*
 * Keeps the Spring ApplicationContext in a static field once Spring creates this component, so
 * code outside the container can look beans up by name.
 */
package com.obvario.core.context;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态取得Spring根上下文中的Bean
 */
@Component
public class FrameBeanFactory implements ApplicationContextAware {

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * Throws NullPointerException if called before Spring has set the context.
	 */
	public static Object getBean(String name) {
		return context.getBean(name);
	}

	/**
	 * 按类型后缀约定取得某领域类的Bean, 如Channel和"DaoHibernate"得到channelDaoHibernate
	 */
	public static Object getBean(Class<?> domainClass, String suffix) {
		String name = domainClass.getSimpleName();
		// VoteTopic with "ServiceImpl" gives "voteTopicServiceImpl".
		return getBean(Character.toLowerCase(name.charAt(0)) + name.substring(1) + suffix);
	}
}
