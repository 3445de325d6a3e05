<#import "common/list.ftl" as l>
<@l.page "定时发布">
<#if channelTimer??>
<table border="1" cellpadding="3">
<@l.field label="编号" value=(channelTimer.objId)! />
<@l.field label="栏目" value=(channelTimer.channelId)! />
<@l.field label="类型" value=(channelTimer.timeType)! />
<@l.field label="定点" value=(channelTimer.closeData)! />
<@l.field label="时" value=(channelTimer.dateHour)! />
<@l.field label="分" value=(channelTimer.dateMinute)! />
<@l.field label="秒" value=(channelTimer.dateSecond)! />
<@l.field label="延时" value=(channelTimer.closeDelay)! />
<@l.field label="延时长度" value=(channelTimer.delayTime)! />
<@l.field label="延时单位" value=(channelTimer.delayUnit)! />
<@l.field label="周期" value=(channelTimer.closePeriod)! />
<@l.field label="周期长度" value=(channelTimer.periodTime)! />
<@l.field label="周期单位" value=(channelTimer.periodUnit)! />
<@l.field label="已关闭" value=(channelTimer.timerClose)! />
</table>
<#else>
<p>没有找到该记录。</p>
</#if>
</@l.page>
