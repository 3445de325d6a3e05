package com.obvario.cms.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileExistsException;

/**
 * @explain 文件、目录操作工具类（创建、删除、重命名、保存上传文件），失败时抛出IOException
 */
public class FileUtils {

	/**
	 * 创建目录（含不存在的上级目录），目录已存在时不做处理
	 * @param path 目录路径
	 * @throws IOException 无法创建或同名文件已存在
	 */
	public static void mkdirs(String path) throws IOException {
		org.apache.commons.io.FileUtils.forceMkdir(new File(path));
	}

	/**
	 * 删除文件
	 * @param path 文件路径
	 * @throws IOException 文件不存在或无法删除
	 */
	public static void delete(String path) throws IOException {
		org.apache.commons.io.FileUtils.forceDelete(new File(path));
	}

	/**
	 * 重命名（移动）文件或目录，目标已存在时不覆盖
	 * @param path 原路径
	 * @param tarPathName 目标路径
	 * @throws IOException 原文件不存在、目标已存在或重命名失败
	 */
	public static void rename(String path, String tarPathName) throws IOException {
		File src = new File(path);
		File dest = new File(tarPathName);
		if (src.exists() && src.getCanonicalPath().equals(dest.getCanonicalPath())) {
			return;
		}
		if (dest.exists()) {
			throw new FileExistsException(dest);
		}
		if (src.isDirectory()) {
			org.apache.commons.io.FileUtils.moveDirectory(src, dest);
		} else {
			org.apache.commons.io.FileUtils.moveFile(src, dest);
		}
	}

	/**
	 * 把输入流保存为目录下的文件，目录不存在时创建，同名文件被覆盖；输入流在保存后关闭
	 * @param in 输入流
	 * @param path 目录路径
	 * @param fileName 文件名（不能含路径）
	 * @throws IOException 文件名不在目录内或写入失败
	 */
	public static void copyFileByInputStream(InputStream in, String path, String fileName)
			throws IOException {
		File dir = new File(path);
		File file = new File(dir, fileName);
		if (!dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
			in.close();
			throw new IOException("文件名不合法：" + fileName);
		}
		org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
	}
}
