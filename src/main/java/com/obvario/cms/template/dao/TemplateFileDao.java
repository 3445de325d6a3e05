package com.obvario.cms.template.dao;

import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.core.dao.BaseGenericDao;

/** 
 * 类名: TemplateFileDao.java <br>
 * 描述: 模板文件管理. <br>
 */
public interface TemplateFileDao extends BaseGenericDao<TemplateFile> {

	void removeTemplateFileByTmpType(String tmpFileType);

}
