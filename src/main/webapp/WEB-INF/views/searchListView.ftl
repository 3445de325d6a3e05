<#if (result!"") == "false"><p>搜索出错。</p></#if>
${searchResult!}
