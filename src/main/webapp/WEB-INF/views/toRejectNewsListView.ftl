<#import "common/list.ftl" as l>
<@l.list title="我的信息" url=rc.contextPath + "/CmsNewsController.do?method=list&isSelft=true" cols="objId,title:标题,checkStatus:状态,createTime:创建时间" detail=rc.contextPath + "/CmsNewsController.do?method=toShowView&objId="/>
