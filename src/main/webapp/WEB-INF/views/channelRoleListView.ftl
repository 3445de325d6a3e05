<#import "common/list.ftl" as l>
<@l.list title="栏目授权列表" url=rc.contextPath + "/ChannelRoleController.do?method=list" cols="objId,user.loginName:用户,channelId:栏目,roleType:角色类型,checkStatus:审核状态" detail=rc.contextPath + "/ChannelRoleController.do?method=toShowView&objId="/>
