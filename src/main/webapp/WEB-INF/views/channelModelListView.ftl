<#import "common/list.ftl" as l>
<@l.list title="栏目模型列表" url=rc.contextPath + "/ChannelModelController.do?method=list" cols="objId,name:名称,channelTplPrefix:栏目模板前缀,contentTplPrefix:内容模板前缀" detail=rc.contextPath + "/ChannelModelController.do?method=toShowView&objId="/>
