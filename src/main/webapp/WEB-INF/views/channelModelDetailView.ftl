<#import "common/list.ftl" as l>
<@l.page "栏目模型">
<#if channelModel??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channelModel.objId)! />
<@l.field label="名称" value=(channelModel.name)! />
<@l.field label="栏目模板前缀" value=(channelModel.channelTplPrefix)! />
<@l.field label="内容模板前缀" value=(channelModel.contentTplPrefix)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
