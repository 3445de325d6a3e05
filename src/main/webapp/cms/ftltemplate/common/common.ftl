<#-- 自动以 f 命名空间引入: <@f.nav/> 栏目菜单(menu已含首页栏目), <@f.crumb/> 当前位置 -->
<#macro nav>
<ul>
<#if menu??><#list menu as m><li><a href="${m.url!}">${m.name!}</a></li></#list></#if>
</ul>
</#macro>

<#macro crumb>
<#if positionList??><p>当前位置: <#list positionList as p><a href="${p.url!}">${p.title!}</a><#if p_has_next> &gt; </#if></#list></p></#if>
</#macro>
