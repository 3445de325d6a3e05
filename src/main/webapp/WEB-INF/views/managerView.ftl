<#assign c = rc.contextPath>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>管理</title></head>
<body>
<p>当前用户: ${((user.loginName)!"")?html} | <a href="${c}/j_spring_security_logout">退出</a></p>
<ul>
<li><a href="${c}/ChannelController.do?method=toList">栏目</a></li>
<li><a href="${c}/ChannelDataController.do?method=toList">栏目数据</a></li>
<li><a href="${c}/ChannelModelController.do?method=toList">栏目模型</a></li>
<li><a href="${c}/ChannelModelItemController.do?method=toList">模型字段</a></li>
<li><a href="${c}/ChannelModelItemController.do?method=toEditChannelModelItem">新增模型字段</a></li>
<li><a href="${c}/ChannelRoleController.do?method=toList">栏目授权</a></li>
<li><a href="${c}/ChannelTimerController.do?method=toList">定时发布</a></li>
<li><a href="${c}/CmsNewsController.do?method=toList">信息</a></li>
<li><a href="${c}/CmsNewsController.do?method=toCheckNewsListForm">信息审核</a></li>
<li><a href="${c}/CmsNewsController.do?method=toRejectNewsListForm">我的信息</a></li>
<li><a href="${c}/CmsMessage.do?method=toList">留言</a></li>
<li><a href="${c}/VoteTopicController.do?method=toList">投票主题</a></li>
<li><a href="${c}/VoteItemController.do?method=toList">投票选项</a></li>
<li><a href="${c}/TemplateFileController.do?method=toList">模板文件</a></li>
<li><a href="${c}/TemplateFileController.do?method=toResourceFileList">资源文件</a></li>
<li><a href="${c}/TemplateFileController.do?method=toIncludeTemplateList">引用模板</a></li>
<li><a href="${c}/TemplateFileController.do?method=toUpLoadFileForm">上传文件</a></li>
<li><a href="${c}/ChannelController.do?method=toPublishStaticPagesView">发布静态页</a></li>
</ul>
</body>
</html>
