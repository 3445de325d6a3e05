/*
 * Maps one field of a channel model. It names the content property the field edits, its label, and
 * how its form input is laid out: required, visible, full line, input length, textarea rows and
 * columns, and sort position. Each item points to its ChannelModel; the model holds no collection
 * of items.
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
 * 栏目模型字段（对应内容的一个属性）
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_CHANNEL_MODEL_ITEM")
public class ChannelModelItem implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "MODEL_ITEM_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 所属栏目模型
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "CHANNEL_MODEL_ID")
	@BatchSize(size = 15)
	private ChannelModel channelModel;

	/**
	 * 字段名称（内容的属性名，如title）
	 */
	@Column(name = "ITEM_NAME", length = 50)
	private String name;

	/**
	 * 字段显示名称
	 */
	@Column(name = "ITEM_LABEL", length = 50)
	private String label;

	/**
	 * 是否必填
	 */
	@Column(name = "REQUIRED")
	private Boolean required;

	/**
	 * 是否显示
	 */
	@Column(name = "DISPLAY")
	private Boolean display;

	/**
	 * 是否整行显示
	 */
	@Column(name = "FULL_LINE")
	private Boolean fullLine;

	/**
	 * input的长度
	 */
	@Column(name = "TEXT_LENGTH")
	private Integer textLength;

	/**
	 * textarea的行数
	 */
	@Column(name = "TEXTAREA_ROWS")
	private Integer textareaRows;

	/**
	 * textarea的列数
	 */
	@Column(name = "TEXTAREA_COLS")
	private Integer textareaCols;

	/**
	 * 排序
	 */
	@Column(name = "SORT_NO")
	private Integer sort;

	/**
	 * default constructor
	 */
	public ChannelModelItem() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Loaded lazily, with up to 15 pending models fetched per query. Outside an open session its
	 * fields can throw LazyInitializationException, and it may be null because the relation is
	 * optional.
	 */
	public ChannelModel getChannelModel() {
		return channelModel;
	}

	public void setChannelModel(ChannelModel channelModel) {
		this.channelModel = channelModel;
	}

	/**
	 * Must match a property name on the content entity, such as title; nothing here checks that
	 * the property exists.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * required, display and fullLine are Boolean wrappers and may be null. Because of dynamic
	 * insert, a null leaves the column to its database default, and unboxing a null throws
	 * NullPointerException.
	 */
	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Boolean getDisplay() {
		return display;
	}

	public void setDisplay(Boolean display) {
		this.display = display;
	}

	public Boolean getFullLine() {
		return fullLine;
	}

	public void setFullLine(Boolean fullLine) {
		this.fullLine = fullLine;
	}

	/**
	 * textLength sizes a single-line input, while textareaRows and textareaCols size a textarea.
	 * Each is an Integer that may be null when that kind of input does not apply.
	 */
	public Integer getTextLength() {
		return textLength;
	}

	public void setTextLength(Integer textLength) {
		this.textLength = textLength;
	}

	public Integer getTextareaRows() {
		return textareaRows;
	}

	public void setTextareaRows(Integer textareaRows) {
		this.textareaRows = textareaRows;
	}

	public Integer getTextareaCols() {
		return textareaCols;
	}

	public void setTextareaCols(Integer textareaCols) {
		this.textareaCols = textareaCols;
	}

	/**
	 * Stored in SORT_NO. The entity defines no ordering of its own, so items come out in sort
	 * order only when the loading query orders by this property.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
