<#import "common/list.ftl" as l>
<#assign t = tempFileType!"resbase">
<@l.list title="资源文件" url=rc.contextPath + "/TemplateFileController.do?method=list&tempFileType=" + t?url("UTF-8") cols="objId,name:名称,path:路径,fileSize:大小(K)" detail=rc.contextPath + "/TemplateFileController.do?method=toShowView&objId=" sync=rc.contextPath + "/TemplateFileController.do?method=getResourceTree"/>
