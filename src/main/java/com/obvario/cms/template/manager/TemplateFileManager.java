/*
 * Manager contract for TemplateFile records, adding to BaseManager a removal of all records of one
 * template file type.
 */
package com.obvario.cms.template.manager;

import com.obvario.cms.template.domain.TemplateFile;
import com.obvario.core.manager.BaseManager;

/** 
 * 类名: TemplateFileManager.java <br>
 * 描述: 模板文件管理. <br>
 */
public interface TemplateFileManager extends BaseManager<TemplateFile> {

	void removeTemplateFileByTmpType(String tmpFileType);

}
