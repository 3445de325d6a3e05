<#import "common/list.ftl" as l>
<@l.page "投票">
<#if voteTopic??>
<h4>${(voteTopic.title!"")?html}</h4>
<p>总票数: ${(voteTopic.totalCount?c)!"0"}</p>
<form action="${rc.contextPath}/VoteTopicController.do?method=saveVote" method="post" onsubmit="return joinIds(this)">
<input type="hidden" name="voteTopicId" value="${(voteTopic.objId!"")?html}">
<input type="hidden" name="voteItemIds" value="" disabled>
<#list voteTopic.voteItems![] as item>
<p><label><input type="checkbox" name="voteItemIds" value="${(item.objId!"")?html}"> ${(item.title!"")?html}</label> (${(item.voteCount?c)!"0"}票)</p>
</#list>
<p><input type="submit" value="投票"></p>
</form>
<script>
// 处理方法只读一个voteItemIds参数, 所以把选中的项合成逗号分隔的一个值
function joinIds(f) {
  var boxes = f.querySelectorAll("input[type=checkbox]"), ids = [];
  for (var i = 0; i < boxes.length; i++) { if (boxes[i].checked) ids.push(boxes[i].value); boxes[i].disabled = true; }
  var h = f.querySelector("input[type=hidden][name=voteItemIds]");
  h.value = ids.join(","); h.disabled = false;
  return true;
}
</script>
<#else>
<p>没有找到该投票。</p>
</#if>
</@l.page>
