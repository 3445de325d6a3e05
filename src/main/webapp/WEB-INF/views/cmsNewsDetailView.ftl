<#import "common/list.ftl" as l>
<@l.page "信息">
<#if cmsNews??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(cmsNews.objId)! />
<@l.field label="栏目" value=(cmsNews.channel.name)! />
<@l.field label="标题" value=(cmsNews.title)! />
<@l.field label="描述" value=(cmsNews.description)! />
<@l.field label="作者" value=(cmsNews.author)! />
<@l.field label="来源" value=(cmsNews.origin)! />
<@l.field label="状态" value=(cmsNews.checkStatus)! />
<@l.field label="地址" value=(cmsNews.url)! />
<@l.field label="外链" value=(cmsNews.outUrl)! />
<@l.field label="图片" value=(cmsNews.imgUrl)! />
<@l.field label="附件" value=(cmsNews.fileUrl)! />
<@l.field label="访问次数" value=(cmsNews.visitCount)! />
<@l.field label="创建人" value=(cmsNews.createUser.loginName)! />
<@l.field label="创建时间" value=(cmsNews.createTime)! />
<@l.field label="修改时间" value=(cmsNews.modifyTime)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
