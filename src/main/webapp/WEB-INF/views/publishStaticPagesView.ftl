<#import "common/list.ftl" as l>
<#assign c = rc.contextPath + "/ChannelController.do?method=">
<@l.page "发布静态页">
<form action="${c}publicAllChannelPages" method="post"><input type="submit" value="发布全部栏目页"></form>
<form action="${c}publicAllChannelContentPages" method="post"><input type="submit" value="发布全部内容页"></form>
<form action="${c}publicAllSelectedChannelPages" method="post">
栏目ID(逗号分隔): <input type="text" name="ids"> <input type="submit" value="发布所选栏目页"></form>
<form action="${c}publicAllSelectedChannelContentPages" method="post">
栏目ID(逗号分隔): <input type="text" name="ids"> <input type="submit" value="发布所选内容页"></form>
<form action="${c}createStaticPages" method="post">
栏目ID: <input type="text" name="channelId">
<select name="pagesType"><option value="channel">栏目页</option><option value="content">内容页</option></select>
<input type="submit" value="发布"></form>
</@l.page>
