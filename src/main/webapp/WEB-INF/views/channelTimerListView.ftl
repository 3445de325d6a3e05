<#import "common/list.ftl" as l>
<@l.list title="定时发布列表" url=rc.contextPath + "/ChannelTimerController.do?method=list" cols="objId,channelId:栏目,timeType:类型,timerClose:已关闭" detail=rc.contextPath + "/ChannelTimerController.do?method=toShowView&objId="/>
