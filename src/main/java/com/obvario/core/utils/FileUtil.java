package com.obvario.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * @explain 文本文件读写工具类
 */
public class FileUtil {

	/**
	 * 按UTF-8读出输入流的全部文本，读完后关闭输入流
	 * @param in 输入流
	 * @return 文本内容
	 * @throws IOException 读取失败
	 */
	public static String read(InputStream in) throws IOException {
		try {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * 把文本按指定编码写入文件（覆盖原内容），上级目录不存在时创建
	 * @param path 文件路径
	 * @param content 文本内容，null时写入空文件
	 * @param encoding 编码，如UTF-8
	 * @throws IOException 写入失败
	 */
	public static void writerFile(String path, String content, String encoding) throws IOException {
		FileUtils.writeStringToFile(new File(path), content == null ? "" : content, encoding);
	}

	/**
	 * 取目录，不存在时创建
	 * @param path 目录路径
	 * @return 目录
	 * @throws IOException 无法创建或同名文件已存在
	 */
	public static File getDirectory(String path) throws IOException {
		File dir = new File(path);
		FileUtils.forceMkdir(dir);
		return dir;
	}
}
