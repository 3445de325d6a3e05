/*
 * Maps a channel's scheduled publishing settings. timeType chooses what gets published, and three
 * options control when: a fixed time of day, a start delay and a repeat period. Each option has
 * its own close flag, where true turns that option off, and timerClose switches the whole timer.
 * The DAO's bulk updates change timerClose directly in the database.
 */
package com.obvario.cms.channel.domain;

import com.obvario.core.model.GpcBaseObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 栏目定时发布设置
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_CHANNEL_TIMER")
public class ChannelTimer implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "CHANNEL_TIMER_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 栏目id
	 */
	@Column(name = "CHANNEL_ID", length = 36)
	private String channelId;

	/**
	 * 发布类型：channel发布栏目页，其它值发布内容页
	 */
	@Column(name = "TIME_TYPE", length = 20)
	private String timeType;

	/**
	 * 是否不使用定点时间，true表示不按时分秒启动
	 */
	@Column(name = "CLOSE_DATA")
	private Boolean closeData;

	/**
	 * 定点时间：时，如08
	 */
	@Column(name = "DATE_HOUR", length = 10)
	private String dateHour;

	/**
	 * 定点时间：分，如30
	 */
	@Column(name = "DATE_MINUTE", length = 10)
	private String dateMinute;

	/**
	 * 定点时间：秒，如00
	 */
	@Column(name = "DATE_SECOND", length = 10)
	private String dateSecond;

	/**
	 * 是否不使用延迟启动
	 */
	@Column(name = "CLOSE_DELAY")
	private Boolean closeDelay;

	/**
	 * 延迟时长
	 */
	@Column(name = "DELAY_TIME")
	private Integer delayTime;

	/**
	 * 延迟单位：second、minute、hour、day
	 */
	@Column(name = "DELAY_UNIT", length = 10)
	private String delayUnit;

	/**
	 * 是否不重复执行
	 */
	@Column(name = "CLOSE_PERIOD")
	private Boolean closePeriod;

	/**
	 * 重复周期时长
	 */
	@Column(name = "PERIOD_TIME")
	private Integer periodTime;

	/**
	 * 周期单位：second、minute、hour、day
	 */
	@Column(name = "PERIOD_UNIT", length = 10)
	private String periodUnit;

	/**
	 * 定时器是否关闭：false开启，true关闭
	 */
	@Column(name = "TIMER_CLOSE")
	private Boolean timerClose;

	/**
	 * default constructor
	 */
	public ChannelTimer() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Only the exact string "channel" selects the channel page. Any other value, null included,
	 * means content pages.
	 */
	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	/**
	 * When true, dateHour, dateMinute and dateSecond are ignored. Being a Boolean, it may also be
	 * null and needs a check before unboxing.
	 */
	public Boolean getCloseData() {
		return closeData;
	}

	public void setCloseData(Boolean closeData) {
		this.closeData = closeData;
	}

	/**
	 * The hour, minute and second are zero-padded strings. Integer.parseInt("08") gives 8 because
	 * it parses in base ten, so the leading zero causes no octal reading.
	 */
	public String getDateHour() {
		return dateHour;
	}

	public void setDateHour(String dateHour) {
		this.dateHour = dateHour;
	}

	public String getDateMinute() {
		return dateMinute;
	}

	public void setDateMinute(String dateMinute) {
		this.dateMinute = dateMinute;
	}

	public String getDateSecond() {
		return dateSecond;
	}

	public void setDateSecond(String dateSecond) {
		this.dateSecond = dateSecond;
	}

	public Boolean getCloseDelay() {
		return closeDelay;
	}

	public void setCloseDelay(Boolean closeDelay) {
		this.closeDelay = closeDelay;
	}

	/**
	 * Read together with delayUnit: delayTime 30 with delayUnit "minute" means a 30-minute delay.
	 * The value is meaningful only while closeDelay is false.
	 */
	public Integer getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(Integer delayTime) {
		this.delayTime = delayTime;
	}

	public String getDelayUnit() {
		return delayUnit;
	}

	public void setDelayUnit(String delayUnit) {
		this.delayUnit = delayUnit;
	}

	/**
	 * True means the timer does not repeat. Otherwise periodTime and periodUnit give the interval,
	 * for example 1 and "day" for once a day.
	 */
	public Boolean getClosePeriod() {
		return closePeriod;
	}

	public void setClosePeriod(Boolean closePeriod) {
		this.closePeriod = closePeriod;
	}

	public Integer getPeriodTime() {
		return periodTime;
	}

	public void setPeriodTime(Integer periodTime) {
		this.periodTime = periodTime;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	/**
	 * Set in bulk by the DAO. A row whose value is null is returned neither when listing open
	 * timers nor when listing closed ones.
	 */
	public Boolean getTimerClose() {
		return timerClose;
	}

	public void setTimerClose(Boolean timerClose) {
		this.timerClose = timerClose;
	}
}
