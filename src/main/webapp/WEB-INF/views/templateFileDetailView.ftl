<#import "common/list.ftl" as l>
<@l.page "模板文件">
<#if templateFile??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(templateFile.objId)! />
<@l.field label="名称" value=(templateFile.name)! />
<@l.field label="路径" value=(templateFile.path)! />
<@l.field label="类型" value=(templateFile.tempFileType)! />
<@l.field label="上级目录" value=(templateFile.parent.name)! />
<@l.field label="文件" value=(templateFile.isLeaf)! />
<@l.field label="大小K" value=(templateFile.fileSize)! />
<@l.field label="排序" value=(templateFile.sortNo)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
