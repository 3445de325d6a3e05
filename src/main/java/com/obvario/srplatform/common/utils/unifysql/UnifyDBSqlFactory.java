/*
 * Hands out one shared instance; the implementation keeps only immutable formatters, so every
 * caller can reuse it.
 */
package com.obvario.srplatform.common.utils.unifysql;

/**
 * @explain 取当前数据库（MariaDB）的HQL写法实现
 */
public class UnifyDBSqlFactory {

	private static final IUnifyDBSql INSTANCE = new MySqlUnifyDBSqlImpl();

	/**
	 * @return 数据库HQL写法实现
	 */
	public static IUnifyDBSql getIUnifyDBSqlImpl() {
		return INSTANCE;
	}
}
