<#-- 管理页面共用宏: page 页面骨架, list 分页列表, field/v 详情行 -->
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title></head>
<body>
<p><a href="${rc.contextPath}/IndexController.do?method=login">管理首页</a></p>
<h3>${title}</h3>
<#nested>
</body>
</html>
</#macro>

<#-- url: 返回JSON{rows,totalRow,totalPage,curPage}的地址; cols: 逗号分隔的"属性[:标题]";
     detail: 查看链接前缀(后接objId); sync: 先请求一次的地址(如同步文件目录) -->
<#macro list title url cols detail="" sync="">
<@page title>
<table border="1" cellpadding="3">
<thead><tr><#list cols?split(",") as c><th>${c?substring(c?index_of(":") + 1)}</th></#list><#if detail != ""><th></th></#if></tr></thead>
<tbody id="rows"></tbody>
</table>
<p><a href="#" id="prev">上一页</a> <span id="info"></span> <a href="#" id="next">下一页</a></p>
<script>
(function () {
  var url = "${url?js_string}", detail = "${detail?js_string}", sync = "${sync?js_string}";
  var cols = "${cols?js_string}".split(","), cur = 1, total = 1;
  function get(u, cb) {
    var x = new XMLHttpRequest();
    x.open("GET", u);
    x.onload = function () { var d = {}; try { d = JSON.parse(x.responseText); } catch (e) {} cb(d); };
    x.send();
  }
  function val(o, path) {
    var ks = path.split(":")[0].split(".");
    for (var i = 0; i < ks.length && o != null; i++) o = o[ks[i]];
    return o == null ? "" : String(o);
  }
  function esc(s) { return s.replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;"); }
  function load(p) {
    get(url + (url.indexOf("?") < 0 ? "?" : "&") + "curPage=" + p, function (d) {
      var h = "", rows = d.rows || [];
      for (var i = 0; i < rows.length; i++) {
        h += "<tr>";
        for (var j = 0; j < cols.length; j++) h += "<td>" + esc(val(rows[i], cols[j])) + "</td>";
        if (detail) h += "<td><a href=\"" + esc(detail + encodeURIComponent(rows[i].objId || "")) + "\">查看</a></td>";
        h += "</tr>";
      }
      document.getElementById("rows").innerHTML = h;
      cur = d.curPage || p; total = d.totalPage || 1;
      document.getElementById("info").innerHTML = "第" + cur + "/" + total + "页 共" + (d.totalRow || 0) + "条";
    });
  }
  document.getElementById("prev").onclick = function () { if (cur > 1) load(cur - 1); return false; };
  document.getElementById("next").onclick = function () { if (cur < total) load(cur + 1); return false; };
  if (sync) get(sync, function () { load(1); }); else load(1);
})();
</script>
</@page>
</#macro>

<#-- 把值转成可显示的文字 -->
<#function v x="">
  <#if x?is_boolean><#return x?string("是", "否")>
  <#elseif x?is_date><#return x?string("yyyy-MM-dd HH:mm:ss")>
  <#elseif x?is_number><#return x?c>
  <#elseif x?is_string><#return x>
  <#else><#return "">
  </#if>
</#function>

<#macro field label value=""><tr><th align="left">${label}</th><td>${v(value)?html}</td></tr></#macro>
