<#import "common/list.ftl" as l>
<@l.page "栏目">
<#if channel??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channel.objId)! />
<@l.field label="名称" value=(channel.name)! />
<@l.field label="代码" value=(channel.chnlCode)! />
<@l.field label="上级栏目" value=(channel.parent.name)! />
<@l.field label="栏目模型" value=(channel.channelModel.name)! />
<@l.field label="栏目模板" value=(channel.chnlTemplate)! />
<@l.field label="内容模板" value=(channel.contentTemplate)! />
<@l.field label="地址" value=(channel.url)! />
<@l.field label="外链" value=(channel.outUrl)! />
<@l.field label="指定路径" value=(channel.specifiedPath)! />
<@l.field label="分页" value=(channel.filePage)! />
<@l.field label="每页条数" value=(channel.pageSize)! />
<@l.field label="显示" value=(channel.display)! />
<@l.field label="排序" value=(channel.sort)! />
<@l.field label="说明" value=(channel.chnlMemo)! />
<@l.field label="创建时间" value=(channel.createTime)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
