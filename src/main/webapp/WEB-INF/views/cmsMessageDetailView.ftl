<#import "common/list.ftl" as l>
<@l.page "留言">
<#if cmsMessage??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(cmsMessage.objId)! />
<@l.field label="留言人" value=(cmsMessage.userName)! />
<@l.field label="IP" value=(cmsMessage.userIp)! />
<@l.field label="内容" value=(cmsMessage.content)! />
<@l.field label="回复对象" value=(cmsMessage.parent.objId)! />
<@l.field label="时间" value=(cmsMessage.createTime)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
