/*
 * Appends timestamped text entries to monthly log files in a "logs" folder beside WEB-INF in the
 * deployed application. doLog first asks validateLogsFile for the path; that call creates any
 * missing folders and refreshes the shared date d. writeLog then stamps the entry with that same
 * d, so the two must run in that order. Write failures are swallowed.
 */
package com.obvario.cms.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**  
 * @explain 写日志工具类
 */
public class FileLogUtil {
	public static final char SPT = '/'; // 静态页分隔符
	private static final SimpleDateFormat dayDate = new SimpleDateFormat(
			"yyyy-MM-dd"); 
	
	private static final SimpleDateFormat monthDate = new SimpleDateFormat(
			"yyyy-MM"); 
	private static final SimpleDateFormat timeDate = new SimpleDateFormat(
	"HH:mm:ss"); 
	private static Date d=new Date();

	public FileLogUtil() {
		validateLogsFile();
	}
	
	/**
	 * 验证日志路径存在否
	 * @param logName 文件名
	 * @return  取文件的路径绝对路径
	 */
	public static synchronized String validateLogsFile(String ... logName){
		// Assigning d here sets the timestamp that writeLog uses next.
		String monthDateStr=monthDate.format(d=new Date());
		StringBuilder fileName=new StringBuilder();
		String filePath=FileLogUtil.class.getResource("/").toString();
		// Keeps the text from the first '/' after index 0 up to WEB-INF. For
		// "file:/srv/app/WEB-INF/classes/" the result is "/srv/app/", and the log lands in
		// "/srv/app/logs/<yyyy-MM>/".
		fileName.append(filePath.substring(filePath.indexOf('/', 1),filePath.indexOf("WEB-INF")));
		fileName.append("logs").append(SPT).append(monthDateStr + SPT);
		// With no name or an empty first name, the default "cmsNews.log" is used.
		if(logName!=null&&logName.length>0&&!"".equals(logName[0])){
			fileName.append(logName[0]).append(".log");
		}else{
			fileName.append("cmsNews.log");
		}
		File file = new File(fileName.toString());
		try {
			if(!file.getParentFile().exists()){
			 file.getParentFile().mkdirs();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getPath();
	}
	
	
	/**
	 * 生成日志默认的存放目录、文件名
	 * @param log   日志信息
	 */
	public static void doLog(String log){
		try {
			// Passing "" selects the default cmsNews.log.
			writeLog(log,FileLogUtil.validateLogsFile(""));
		} catch (IOException e) {
		}
	}
	
	/**
	 * 自定义生成日志存放目录、文件名
	 * @param log  日志信息
	 * @param logName  日志文件名
	 */
	public static void doLog(String log,String... logName){
		try {
			writeLog(log,FileLogUtil.validateLogsFile(logName));
		} catch (IOException e) {
		}
	}
	
	
	/**
	 * 写日志
	 */
	private static synchronized void writeLog(String log,String logName) throws IOException {
		// The time comes from d as set by the preceding validateLogsFile call, not from the moment
		// of writing.
		String txt = "\n"+dayDate.format(d)+" "+timeDate.format(d)+" 记录以下日志：\n"+log;
		// Opened in append mode and written with the platform default encoding.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(logName, true)));
		try {
			out.write(txt);
		} finally {
			out.close();
		}
	}

	public static void main(String[] args) throws Exception {
		FileLogUtil.doLog("如何使用java.util.logging中的Logger来记录日志(转)_GG");
	}
}
