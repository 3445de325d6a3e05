/*
 * Maps a news item belonging to a channel. It holds the title and summary, a path to the file with
 * the body, the static page and any external link, the review status, a visit count, two extension
 * fields, and who created and last changed it and when. Create columns are written only on insert,
 * while modify columns can change on every update. With dynamic insert and update, only non-null
 * or changed columns appear in the SQL.
 */
package com.obvario.cms.news.domain;

import com.obvario.cms.channel.domain.Channel;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.model.IPropertyCUserTime;
import com.obvario.srplatform.auth.domain.User;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * 新闻（栏目内容）
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_NEWS")
public class CmsNews implements GpcBaseObject, IPropertyCUserTime {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "NEWS_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Owning channel, bound from the request as channel.objId. No database foreign key
	 * ("none"): deleting a channel removes the channel row before its news rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "CHANNEL_ID")
	@ForeignKey(name = "none")
	@BatchSize(size = 15)
	private Channel channel;

	/**
	 * 标题
	 */
	@Column(name = "TITLE", length = 200)
	private String title;

	/**
	 * 摘要
	 */
	@Column(name = "DESCRIPTION", length = 1000)
	private String description;

	/**
	 * 内容文件的路径（相对cmsContent目录），正文存放在文件中
	 */
	@Column(name = "CONTENT", length = 500)
	private String content;

	/**
	 * 内容静态页地址
	 */
	@Column(name = "URL", length = 500)
	private String url;

	/**
	 * 外部链接地址，以http开头时不生成静态页
	 */
	@Column(name = "OUT_URL", length = 500)
	private String outUrl;

	/**
	 * 审核状态：00已发布，0n待第n级审核，1n第n级审核驳回，-1打回
	 */
	@Column(name = "CHECK_STATUS", length = 10)
	private String checkStatus;

	/**
	 * 访问数量
	 */
	@Column(name = "VISIT_COUNT")
	private Integer visitCount;

	/**
	 * 作者
	 */
	@Column(name = "AUTHOR", length = 100)
	private String author;

	/**
	 * 来源
	 */
	@Column(name = "ORIGIN", length = 100)
	private String origin;

	/**
	 * 图片地址
	 */
	@Column(name = "IMG_URL", length = 500)
	private String imgUrl;

	/**
	 * 附件地址
	 */
	@Column(name = "FILE_URL", length = 500)
	private String fileUrl;

	/**
	 * 扩展日期字段1
	 */
	@Column(name = "DATE1")
	@Temporal(TemporalType.TIMESTAMP)
	private Date date1;

	/**
	 * 扩展字符字段2
	 */
	@Column(name = "STR2", length = 255)
	private String str2;

	/**
	 * 创建时间
	 */
	@Column(name = "CREATE_TIME", updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	/**
	 * 创建人，只在新增时写入
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "CREATE_USER_ID", updatable = false)
	@BatchSize(size = 15)
	private User createUser;

	/**
	 * 修改时间
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date modifyTime;

	/**
	 * 修改人
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "MODIFY_USER_ID")
	@BatchSize(size = 15)
	private User modifyUser;

	/**
	 * default constructor
	 */
	public CmsNews() {

	}

	/**
	 * Null until the first save, when uuid.hex fills it with a 32-character hex string.
	 */
	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Optional and lazily loaded, so it may be null. Reading its fields after the session has
	 * closed can throw LazyInitializationException.
	 */
	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Holds a path relative to the cmsContent directory, not the text itself, so showing the body
	 * means reading that file.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOutUrl() {
		return outUrl;
	}

	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}

	/**
	 * Two-character codes read digit by digit: "00" is published, "02" waits for level-2 review,
	 * "12" was rejected at level 2, and "-1" was sent back. They must be compared as strings.
	 */
	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	/**
	 * An Integer that may be null, so incrementing or unboxing it without a null check throws
	 * NullPointerException.
	 */
	public Integer getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * date1 and str2 are general extension columns. Their meaning is set by whoever writes them,
	 * not by this class.
	 */
	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public String getStr2() {
		return str2;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
	}

	/**
	 * Not updatable, so a value changed after the first insert is never written.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Also fixed at insert: because the join column is not updatable, a different user set later
	 * is ignored on update.
	 */
	public User getCreateUser() {
		return createUser;
	}

	public void setCreateUser(User createUser) {
		this.createUser = createUser;
	}

	/**
	 * modifyTime and modifyUser are written on every update that changes them. Nothing in this
	 * class sets them, so the code that saves must fill them in.
	 */
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public User getModifyUser() {
		return modifyUser;
	}

	public void setModifyUser(User modifyUser) {
		this.modifyUser = modifyUser;
	}
}
