/*
 * Maps one channel model row in CMS_CHANNEL_MODEL: a name plus two template path prefixes, one for
 * channel pages and one for content pages. Hibernate fills the key on save, and dynamic insert and
 * update make it write only non-null or changed columns.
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
 * 栏目模型
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_CHANNEL_MODEL")
public class ChannelModel implements GpcBaseObject {

	/**
	 * GpcBaseObject extends Serializable, so a fixed version keeps serialized instances compatible
	 * across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "CHANNEL_MODEL_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * 模型名称
	 */
	@Column(name = "MODEL_NAME", length = 50)
	private String name;

	/**
	 * 栏目模板前缀，相对cms/ftltemplate，如 news/list_
	 */
	@Column(name = "CHANNEL_TPL_PREFIX", length = 200)
	private String channelTplPrefix;

	/**
	 * 内容模板前缀，相对cms/ftltemplate，如 news/content_
	 */
	@Column(name = "CONTENT_TPL_PREFIX", length = 200)
	private String contentTplPrefix;

	/**
	 * default constructor
	 */
	public ChannelModel() {

	}

	/**
	 * Null until Hibernate saves the entity and assigns the generated uuid.hex key.
	 */
	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	/**
	 * The MODEL_NAME column holds at most 50 characters.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getChannelTplPrefix() {
		return channelTplPrefix;
	}

	/**
	 * Kept as a prefix, not a full path; CHANNEL_TPL_PREFIX allows 200 characters.
	 */
	public void setChannelTplPrefix(String channelTplPrefix) {
		this.channelTplPrefix = channelTplPrefix;
	}

	public String getContentTplPrefix() {
		return contentTplPrefix;
	}

	/**
	 * Same limit of 200 characters, in CONTENT_TPL_PREFIX.
	 */
	public void setContentTplPrefix(String contentTplPrefix) {
		this.contentTplPrefix = contentTplPrefix;
	}
}
