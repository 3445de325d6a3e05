<#import "common/list.ftl" as l>
<@l.list title="留言列表" url=rc.contextPath + "/CmsMessage.do?method=list" cols="objId,userName:留言人,content:内容,createTime:时间" detail=rc.contextPath + "/CmsMessage.do?method=toShowView&objId="/>
