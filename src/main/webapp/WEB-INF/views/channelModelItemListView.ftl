<#import "common/list.ftl" as l>
<@l.list title="模型字段列表" url=rc.contextPath + "/ChannelModelItemController.do?method=list" cols="objId,name:字段,label:显示名,sort:排序" detail=rc.contextPath + "/ChannelModelItemController.do?method=toEditChannelModelItem&objId="/>
