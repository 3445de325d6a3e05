/*
 * Adds the "resbase" and "load" URL prefixes to a page map, both built from its required "base"
 * entry.
 */
package com.obvario.cms.util;

import java.util.Map;

/**  
 * @explain 栏目生成静态化时，初始化数据
 */
public class InitChannelPagesData {
	
	public static Map<String, Object> inits(Map<String, Object> map) {
		String base=map.get("base").toString()+'/';
		map.put("resbase", base+Constants.RES_BASE);
		map.put("load", base+Constants.LOAD_PAGES);
		return map;
		
	}
}
