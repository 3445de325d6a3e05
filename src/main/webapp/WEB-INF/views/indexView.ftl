<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<h3>内容管理</h3>
<#if ssousername?? && ssousername?has_content><p>${ssousername?html}</p></#if>
<p><a href="${rc.contextPath}/IndexController.do?method=toLogin">登录</a>
 | <a href="${rc.contextPath}/IndexController.do?method=login">管理页面</a></p>
</body>
</html>
