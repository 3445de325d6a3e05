<#import "common/list.ftl" as l>
<#assign i = channelModelItem!{}>
<#macro yn name val><select name="${name}"><option value="true"<#if val?is_boolean && val> selected</#if>>是</option><option value="false"<#if val?is_boolean && !val> selected</#if>>否</option></select></#macro>
<@l.page "模型字段">
<form action="${rc.contextPath}/ChannelModelItemController.do?method=save" method="post">
<#if i.objId??><input type="hidden" name="objId" value="${i.objId?html}"></#if>
<table>
<tr><td>所属模型ID</td><td><input type="text" name="channelModel.objId" value="${((i.channelModel.objId)!"")?html}" required></td></tr>
<tr><td>字段名</td><td><input type="text" name="name" value="${(i.name!"")?html}"></td></tr>
<tr><td>显示名</td><td><input type="text" name="label" value="${(i.label!"")?html}"></td></tr>
<tr><td>必填</td><td><@yn "required" i.required!""/></td></tr>
<tr><td>显示</td><td><@yn "display" i.display!""/></td></tr>
<tr><td>整行</td><td><@yn "fullLine" i.fullLine!""/></td></tr>
<tr><td>输入框长度</td><td><input type="text" name="textLength" value="${(i.textLength?c)!}"></td></tr>
<tr><td>文本域行数</td><td><input type="text" name="textareaRows" value="${(i.textareaRows?c)!}"></td></tr>
<tr><td>文本域列数</td><td><input type="text" name="textareaCols" value="${(i.textareaCols?c)!}"></td></tr>
<tr><td>排序</td><td><input type="text" name="sort" value="${(i.sort?c)!}"></td></tr>
</table>
<p><input type="submit" value="保存"></p>
</form>
</@l.page>
