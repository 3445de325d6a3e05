/*
 * Maps one CMS_CHANNEL_DATA row, a named variable that a channel page, content page or included
 * template reads. It records what to fetch (dataType and dataVal), how many items (num) and in
 * what order (sortType). Inserts and updates name only the non-null or changed columns, so a
 * property left null on insert takes the column's database default.
 */
package com.obvario.cms.channel.domain;

import com.obvario.core.model.GpcBaseObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.GenericGenerator;

/**
 * 栏目自定义数据（栏目页、内容页或模板页绑定的数据）
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_CHANNEL_DATA")
public class ChannelData implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "CHANNEL_DATA_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 所属栏目；模板页数据没有栏目，只有模板路径
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "CHANNEL_ID")
	@BatchSize(size = 15)
	private Channel channel;

	/**
	 * 模板中的变量名称
	 */
	@Column(name = "DATA_NAME", length = 50)
	private String name;

	/**
	 * 数据类型：content内容，channel栏目，voteTopic投票主题
	 */
	@Column(name = "DATA_TYPE", length = 20)
	private String dataType;

	/**
	 * 数据值，一般为栏目或投票主题的id
	 */
	@Column(name = "DATA_VAL", length = 255)
	private String dataVal;

	/**
	 * 取数数量（分页时为每页数量），空表示全部
	 */
	@Column(name = "NUM")
	private Integer num;

	/**
	 * 排序方式：1创建时间降序，2创建时间升序，3访问量降序，4访问量升序
	 */
	@Column(name = "SORT_TYPE", length = 10)
	private String sortType;

	/**
	 * 是否显示
	 */
	@Column(name = "DISPLAY")
	private Boolean display;

	/**
	 * 是否需要加载
	 */
	@Column(name = "NEED_LOAD")
	private Boolean needLoad;

	/**
	 * 模板类型：channel栏目页，content内容页，template引用模板
	 */
	@Column(name = "TMP_TYPE", length = 20)
	private String tmpType;

	/**
	 * 引用模板的路径（相对cms/loadtemplate）
	 */
	@Column(name = "FTL_TEMPLATE", length = 500)
	private String ftlTemplate;

	/**
	 * default constructor
	 */
	public ChannelData() {

	}

	/**
	 * Null until the first save, when the uuid.hex generator assigns a 32-character hex string
	 * that fits the 36-character column.
	 */
	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataVal() {
		return dataVal;
	}

	public void setDataVal(String dataVal) {
		this.dataVal = dataVal;
	}

	/**
	 * Null means no limit, so unboxing it to int without a null check throws NullPointerException.
	 */
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	/**
	 * The order codes are stored as text, so compare them as strings: "3" equals "3", but the
	 * number 3 does not.
	 */
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * A Boolean wrapper that can be null, for example on a row inserted without this column. A
	 * null check is needed before using it as a primitive.
	 */
	public Boolean getDisplay() {
		return display;
	}

	public void setDisplay(Boolean display) {
		this.display = display;
	}

	public Boolean getNeedLoad() {
		return needLoad;
	}

	public void setNeedLoad(Boolean needLoad) {
		this.needLoad = needLoad;
	}

	public String getTmpType() {
		return tmpType;
	}

	public void setTmpType(String tmpType) {
		this.tmpType = tmpType;
	}

	public String getFtlTemplate() {
		return ftlTemplate;
	}

	public void setFtlTemplate(String ftlTemplate) {
		this.ftlTemplate = ftlTemplate;
	}
}
