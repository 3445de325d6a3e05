<#import "common/list.ftl" as l>
<@l.list title="待审核信息" url=rc.contextPath + "/CmsNewsController.do?method=list&roleType=02" cols="objId,title:标题,checkStatus:状态,createTime:创建时间" detail=rc.contextPath + "/CmsNewsController.do?method=toShowView&objId="/>
