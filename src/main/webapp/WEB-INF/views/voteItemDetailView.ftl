<#import "common/list.ftl" as l>
<@l.page "投票选项">
<#if voteItem??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(voteItem.objId)! />
<@l.field label="主题" value=(voteItem.voteTopic.title)! />
<@l.field label="选项" value=(voteItem.title)! />
<@l.field label="票数" value=(voteItem.voteCount)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
