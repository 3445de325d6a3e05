<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${(chnl.name)!}</title></head>
<body>
<@f.nav/>
<@f.crumb/>
<h1>${(chnl.name)!}</h1>
<#if list?? && list?has_content>
<ul>
<#list list as item>
<li><a href="${item.url!}">${item.title!}</a><#if item.createTime??> ${item.createTime?string("yyyy-MM-dd")}</#if></li>
</#list>
</ul>
</#if>
<#if totalPage?? && firstPage?? && firstPage?has_content>
<p>共${(totalRow?c)!"0"}条 第${(curPage?c)!"1"}/${totalPage?c}页
<a href="${firstPage}">首页</a>
<#if hasPrePage?? && hasPrePage><a href="${prePage!}">上一页</a></#if>
<#if hasNextPage?? && hasNextPage><a href="${nextPage!}">下一页</a></#if>
<a href="${lastPage!}">末页</a></p>
</#if>
<#if nowDate??><p>${nowDate?string("yyyy-MM-dd")}</p></#if>
</body>
</html>
