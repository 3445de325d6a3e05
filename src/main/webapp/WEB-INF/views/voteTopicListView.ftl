<#import "common/list.ftl" as l>
<@l.list title="投票主题列表" url=rc.contextPath + "/VoteTopicController.do?method=list" cols="objId,title:主题,totalCount:总票数" detail=rc.contextPath + "/VoteTopicController.do?method=toShowView&objId="/>
