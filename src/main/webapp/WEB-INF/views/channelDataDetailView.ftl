<#import "common/list.ftl" as l>
<@l.page "栏目数据">
<#if channelData??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channelData.objId)! />
<@l.field label="栏目" value=(channelData.channel.name)! />
<@l.field label="变量名" value=(channelData.name)! />
<@l.field label="数据类型" value=(channelData.dataType)! />
<@l.field label="数据值" value=(channelData.dataVal)! />
<@l.field label="条数" value=(channelData.num)! />
<@l.field label="排序方式" value=(channelData.sortType)! />
<@l.field label="显示" value=(channelData.display)! />
<@l.field label="模板类型" value=(channelData.tmpType)! />
<@l.field label="模板" value=(channelData.ftlTemplate)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
