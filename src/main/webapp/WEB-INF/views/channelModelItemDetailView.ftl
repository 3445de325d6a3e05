<#import "common/list.ftl" as l>
<@l.page "模型字段">
<#if channelModelItem??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channelModelItem.objId)! />
<@l.field label="所属模型" value=(channelModelItem.channelModel.name)! />
<@l.field label="字段名" value=(channelModelItem.name)! />
<@l.field label="显示名" value=(channelModelItem.label)! />
<@l.field label="必填" value=(channelModelItem.required)! />
<@l.field label="显示" value=(channelModelItem.display)! />
<@l.field label="整行" value=(channelModelItem.fullLine)! />
<@l.field label="输入框长度" value=(channelModelItem.textLength)! />
<@l.field label="文本域行数" value=(channelModelItem.textareaRows)! />
<@l.field label="文本域列数" value=(channelModelItem.textareaCols)! />
<@l.field label="排序" value=(channelModelItem.sort)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
