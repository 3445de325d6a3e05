/*
 * Static lookups for imported bulletins. getInstitutionId maps a whole "name@password" string to
 * an institution id. getChannelId maps an upper-cased bulletin type to a channel id read from
 * bulletinType.properties on the classpath. getProcurementMethod maps a numeric code to a
 * procurement method label.
 */
package com.obvario.cms.dataexchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class ImportXmlEnum {
	public static final String PROVIENCE = "PROVINCE_USERNAME@PROVINCE_PASSWORD"; 	// 省一级的账号密码。
	public static final String HFSADMIN	 = "HFS_USERNAME@HFS_PASSWORD";	// 合肥市的账号密码
	public static final String WHSADMIN	 = "WHS_USERNAME@WHS_PASSWORD";	// 芜湖市的账号密码
	public static final String NGSADMIN	 = "NGS_USERNAME@NGS_PASSWORD";	// 宁国市的账号密码
	/*
	 * 根据传递过来的用户信息，返回对应的机构ID。
	 * @param userName 传递过来的参数。用户名和密码信息用@分割
	 */
	public static Long getInstitutionId(String userName){
		String test = "hefei@1";
		System.out.println(test.split("@")[0]);
		System.out.println(test.split("@")[1]);
		// The whole string must match a constant exactly. Matches give 1, 2, 14 or 15, anything
		// else gives null, and a null argument throws NullPointerException.
		if(userName.equals(ImportXmlEnum.PROVIENCE)){	// 省一级的账号密码。
			return new Long(1);
		}
		if(userName.equals(ImportXmlEnum.HFSADMIN)){	// 合肥市的账号密码
			return new Long(2);
		}
		if(userName.equals(ImportXmlEnum.WHSADMIN)){	// 芜湖市的账号密码
			return new Long(14);
		}
		if(userName.equals(ImportXmlEnum.NGSADMIN)){	// 宁国市的账号密码
			return new Long(15);
		}
		return null;
	}
	
	/*
	 * 根据传递过来的字符串来获得栏目的ID。
	 * 参数格式为THIS_BULLETIN  大写
	 * 参数bulletinType如下：
	 * 		采购公告:PURCHASE_BULLETIN;
	 * 		结果公告:RESULT_BULLETIN;
	 * 		更正公告:VARIATION_BULLETIN;
	 * 		终止公告:SUSPEND_BULLETIN;
	 * 		回复公告:INQPBULLETIN_BULLETIN
	 */
	public static Long getChannelId(String bulletinType){
		Properties properties = new Properties();
		// Matching ignores case, e.g. "result_bulletin" becomes "RESULT_BULLETIN". A null type
		// skips this step and then throws NullPointerException at the first comparison.
		if(bulletinType!=null&&!bulletinType.equals(""))
			bulletinType = bulletinType.toUpperCase();
		
		InputStream is = null;
		try {
			is =((ImportXmlEnum.class).getClassLoader()).getResourceAsStream("bulletinType.properties");
			// A missing resource leaves is null, so Properties.load throws NullPointerException,
			// which the IOException handler does not catch.
			properties.load(is);
			if(bulletinType.equals("PURCHASE_BULLETIN")){
				return Long.parseLong((String)properties.get("PURCHASE_BULLETIN"));	// 获得系统默认的采购公告栏目id
			}
			if(bulletinType.equals("RESULT_BULLETIN")){
				return Long.parseLong((String)properties.get("RESULT_BULLETIN"));	// 获得系统默认的结果公告栏目id
			}
			if(bulletinType.equals("INQPBULLETIN_BULLETIN")){
				return Long.parseLong((String)properties.get("INQPBULLETIN_BULLETIN"));	// 获得系统默认的回复公告栏目id
			}
			if(bulletinType.equals("SUSPEND_BULLETIN")){
				return Long.parseLong((String)properties.get("SUSPEND_BULLETIN"));	// 获得系统默认的终止公告栏目id
			}
			if(bulletinType.equals("VARIATION_BULLETIN")){
				return Long.parseLong((String)properties.get("VARIATION_BULLETIN"));	// 获得系统默认的更正公告栏目id
			}
			// Unrecognised types fall back to DEFAULT_BULLETIN. If that key is missing, parseLong
			// gets null and throws NumberFormatException.
			return Long.parseLong((String)properties.get("DEFAULT_BULLETIN"));		// 获得系统默认的其他栏目id
		} catch (IOException e) {
			return Long.parseLong((String)properties.get("DEFAULT_BULLETIN"));		// 获得系统默认的其他栏目id
		} finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/*
	 * 获得采购性质，
	 * 参数procurementMethod格式：
	 * 		公开招标：1；
	 * 		邀请招标：2；
	 * 		竞争性谈判：3；
	 * 		询价采购：4；
	 * 		单一来源采购：5
	 *  默认的采购方式：公开招标
	 */
	public static String getProcurementMethod(String procurementMethod){
		String method ="";
		// Codes "1" to "5" map to the five listed methods. Any other string, including an empty
		// one, gets the first, and null throws NullPointerException.
		if(procurementMethod.equals("1")){
			method = "公开招标";
		}else if(procurementMethod.equals("2")){
			method = "邀请招标";
		}else if(procurementMethod.equals("3")){
			method = "竞争性谈判";
		}else if(procurementMethod.equals("4")){
			method = "询价采购";
		}else if(procurementMethod.equals("5")){
			method = "单一来源采购";
		}else{
			method = "公开招标";
		}
		return method;
	}
}
