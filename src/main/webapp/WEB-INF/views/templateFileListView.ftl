<#import "common/list.ftl" as l>
<@l.list title="模板文件列表" url=rc.contextPath + "/TemplateFileController.do?method=list" cols="objId,name:名称,tempFileType:类型,path:路径" detail=rc.contextPath + "/TemplateFileController.do?method=toShowView&objId="/>
