<#import "common/list.ftl" as l>
<@l.list title="信息列表" url=rc.contextPath + "/CmsNewsController.do?method=list" cols="objId,title:标题,checkStatus:状态,createTime:创建时间" detail=rc.contextPath + "/CmsNewsController.do?method=toShowView&objId="/>
