/*
 * Resolves the signed-in User by taking the principal name from the Spring Security context and
 * querying the User entity with a HibernateTemplate built from the sessionFactory bean. The
 * boolean overload turns a null result into an exception for callers that need a user.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.srplatform.auth.domain.User;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 从Spring Security上下文取得当前登录用户
 */
public class AuthenticationHelper {

	/**
	 * 当前登录用户, 未登录时为null
	 */
	public static User getCurrentUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Anonymous tokens report isAuthenticated() as true, so they are excluded by type.
		if (authentication == null || !authentication.isAuthenticated()
				|| authentication instanceof AnonymousAuthenticationToken) {
			return null;
		}
		// The bean is looked up and the template built again on each call, so every call runs a
		// query.
		HibernateTemplate template = new HibernateTemplate((SessionFactory) FrameBeanFactory.getBean("sessionFactory"));
		List<?> users = template.find("from User where loginName = ?", authentication.getName());
		// LOGIN_NAME is declared unique, so only the first row is read; a name with no matching
		// row gives null.
		return users.isEmpty() ? null : (User) users.get(0);
	}

	/**
	 * @param required 为true时未登录抛出异常
	 */
	public static User getCurrentUser(boolean required) {
		User user = getCurrentUser();
		if (user == null && required) {
			throw new AuthenticationCredentialsNotFoundException("没有登录用户");
		}
		return user;
	}
}
