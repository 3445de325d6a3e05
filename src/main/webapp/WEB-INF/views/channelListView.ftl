<#import "common/list.ftl" as l>
<@l.list title="栏目列表" url=rc.contextPath + "/ChannelController.do?method=list" cols="objId,name:名称,chnlCode:代码,url:地址" detail=rc.contextPath + "/ChannelController.do?method=toShowView&objId="/>
