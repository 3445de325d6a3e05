<#import "common/list.ftl" as l>
<@l.page "栏目授权">
<#if channelRole??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channelRole.objId)! />
<@l.field label="用户" value=(channelRole.user.loginName)! />
<@l.field label="栏目" value=(channelRole.channelId)! />
<@l.field label="当前栏目" value=(channelRole.curChannelId)! />
<@l.field label="角色类型" value=(channelRole.roleType)! />
<@l.field label="审核状态" value=(channelRole.checkStatus)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
