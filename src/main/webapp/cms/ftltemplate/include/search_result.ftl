<#assign q = "&searchKey=" + (searchKey!"")?url("UTF-8") + "&chnlCodes=" + (chnlCodes!"")?url("UTF-8")
  + "&startTime=" + (startTime!"")?url("UTF-8") + "&endTime=" + (endTime!"")?url("UTF-8")
  + "&searchResultForm=" + (searchResultForm!"")?url("UTF-8")>
<#assign s = (base!"") + "/CmsNewsController.do?method=search" + q + "&curPage=">
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>搜索结果</title></head>
<body>
<@f.nav/>
<@f.crumb/>
<form action="${base!}/CmsNewsController.do" method="get">
<input type="hidden" name="method" value="search">
<#if chnlCodes?? && chnlCodes?has_content><input type="hidden" name="chnlCodes" value="${chnlCodes?html}"></#if>
<#if searchResultForm?? && searchResultForm?has_content><input type="hidden" name="searchResultForm" value="${searchResultForm?html}"></#if>
<input type="text" name="searchKey" value="${(searchKey!"")?html}"> <input type="submit" value="搜索">
</form>
<#if searList?? && searList?has_content>
<ul>
<#list searList as item>
<li><a href="${item.url!}">${item.title!}</a><#if item.createTime??> ${item.createTime?string("yyyy-MM-dd")}</#if></li>
</#list>
</ul>
<#else>
<p>没有找到相关内容。</p>
</#if>
<#if totalPage??>
<p>共${(totalRow?c)!"0"}条 第${(curPage?c)!"1"}/${totalPage?c}页
<a href="${s}${(firstPage?c)!"1"}">首页</a>
<#if hasPrePage?? && hasPrePage><a href="${s}${prePage?c}">上一页</a></#if>
<#if hasNextPage?? && hasNextPage><a href="${s}${nextPage?c}">下一页</a></#if>
<a href="${s}${(lastPage?c)!"1"}">末页</a></p>
</#if>
</body>
</html>
