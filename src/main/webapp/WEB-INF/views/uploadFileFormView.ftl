<#import "common/list.ftl" as l>
<@l.page "上传文件">
<form action="${rc.contextPath}/TemplateFileController.do?method=upLoadFile" method="post" enctype="multipart/form-data">
<input type="hidden" name="uploadFils" value="file1,file2,file3">
<p>上传到目录(服务器路径): <input type="text" name="path" size="60"></p>
<p><input type="file" name="file1"></p>
<p><input type="file" name="file2"></p>
<p><input type="file" name="file3"></p>
<p><input type="submit" value="上传"></p>
</form>
</@l.page>
