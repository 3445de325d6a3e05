<#assign error = (rc.queryString!"")?matches("(.*&)?error(=.*)?")>
<#if RequestParameters?? && RequestParameters.error??><#assign error = true></#if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h3>登录</h3>
<#if error><p style="color:red">用户名或密码错误。</p></#if>
<form action="${rc.contextPath}/j_spring_security_check" method="post">
<p>用户名: <input type="text" name="j_username"></p>
<p>密码: <input type="password" name="j_password"></p>
<p><input type="submit" value="登录"></p>
</form>
</body>
</html>
