<#import "common/list.ftl" as l>
<@l.list title="投票选项列表" url=rc.contextPath + "/VoteItemController.do?method=list" cols="objId,title:选项,voteCount:票数" detail=rc.contextPath + "/VoteItemController.do?method=toShowView&objId="/>
