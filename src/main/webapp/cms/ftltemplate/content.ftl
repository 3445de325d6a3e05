<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${(news.title)!}</title></head>
<body>
<@f.nav/>
<@f.crumb/>
<h1>${(news.title)!}</h1>
<p><#if (news.author)??>作者: ${news.author} </#if><#if (news.origin)??>来源: ${news.origin} </#if><#if (news.createTime)??>${news.createTime?string("yyyy-MM-dd")}</#if></p>
<div>${content!}</div>
</body>
</html>
