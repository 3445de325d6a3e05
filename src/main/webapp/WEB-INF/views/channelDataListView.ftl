<#import "common/list.ftl" as l>
<@l.list title="栏目数据列表" url=rc.contextPath + "/ChannelDataController.do?method=list" cols="objId,name:名称,dataType:类型,dataVal:值,tmpType:模板类型" detail=rc.contextPath + "/ChannelDataController.do?method=toShowView&objId="/>
