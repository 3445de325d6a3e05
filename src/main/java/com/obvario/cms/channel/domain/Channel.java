/*
 * Maps one CMS channel to a row of CMS_CHANNEL through JPA and Hibernate annotations, and channels
 * form a tree. Each row points to its parent through PARENT_CHANNEL_ID, and the same column fills
 * the subChannel set from the other side. Dynamic insert and update make Hibernate write only
 * non-null columns on insert and changed columns on update, and the read-write cache region keeps
 * loaded channels in the second-level cache. Several transient *Cn strings sit beside the
 * persisted fields; their getters fill them from the matching Boolean or level fields, so they
 * hold display text rather than stored data.
 */
package com.obvario.cms.channel.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.model.IPropertyCUserTime;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.TreeProperty;
import com.obvario.srplatform.auth.domain.User;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * 栏目
 * 
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(region = "com.obvario.cms.channel.domain.Channel", usage = CacheConcurrencyStrategy.READ_WRITE)
@Table(name = "CMS_CHANNEL")
@TreeProperty(topIcon = "tombs.gif", nodeIcon = "book_titel.gif", title = "栏目", text = "name")
public class Channel implements GpcBaseObject, BaseTree<Channel>,
		IPropertyCUserTime {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key, assigned by Hibernate's uuid.hex generator when the entity is first saved, so a
	 * newly constructed Channel holds null here until then.
	 */
	@Id
	@Column(name = "CHANNEL_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;


	/**
	 * Loaded lazily, and BatchSize lets Hibernate fetch up to 15 pending parent proxies in one
	 * query. The subChannel mapping on the same column is marked not updatable, so an existing
	 * row's parent link is changed through this field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 15)
	@JoinColumn(name = "PARENT_CHANNEL_ID")
	private Channel parent;

	/**
	 * 栏目名称
	 */
	@Column(name = "CHANNEL_NAME", length = 30)
	private String name;

	/**
	 * 栏目编码
	 */
	@Column(name = "CHANNEL_CODE", length = 30)
	private String chnlCode;

	/**
	 * 栏目简介
	 */
	@Column(name = "CHANNEL_MEMO", length = 500)
	private String chnlMemo;

	/**
	 * 栏目排序
	 */
	@Column(name = "SORT_NO")
	private Long sort;

	/**
	 * 创建时间
	 */
	@Column(name = "CREATE_TIME", updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	/**
	 * Written on insert only: updatable = false keeps this column, like CREATE_TIME, out of every
	 * later UPDATE, so changing it on a loaded entity does not reach the database.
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
	 * Unlike createUser, this link is included in updates, together with MODIFY_TIME.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "MODIFY_USER_ID")
	@BatchSize(size = 15)
	private User modifyUser;

	/**
	 * 内容总数量
	 */
	@Column(name = "TOTAL_COUNT")
	private Integer totalCount;

	/**
	 * 访问数量
	 */
	@Column(name = "VISTI_COUNT")
	private Integer visitCount;

	/**
	 * 栏目模板id存放地址
	 */
	@Column(name = "CHANNEL_TEMPLATE")
	private String chnlTemplate;

	/**
	 * 内容模板id的存放地址
	 */
	@Column(name = "CONTENT_TEMPLATE")
	private String contentTemplate;

	/**
	 * Optional lazy link that may be null; reading it outside an open session works only if the
	 * proxy was already initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "CHANNEL_MODEL_ID")
	@BatchSize(size = 15)
	private ChannelModel channelModel;

	/**
	 * 栏目页是否单页，0否，1是
	 */
	@Column(name = "FILE_PAGE")
	private Boolean filePage;

	/**
	 * Not stored; getFilePageCn recomputes it from filePage on every call.
	 */
	@Transient
	private String filePageCn;

	/**
	 * 分页大小
	 */
	@Column(name = "PAGE_SIZE")
	private Integer pageSize;

	/**
	 * 栏目地址
	 */
	@Column(name = "URL")
	private String url;

	/**
	 * 外部地址
	 */
	@Column(name = "OUT_URL")
	private String outUrl;

	/**
	 * 指定路径
	 */
	@Column(name = "SPECIFIED_PATH")
	private String specifiedPath;
	/**
	 * 排序方式
	 */
	@Column(name = "SORT_TYPE")
	private String sortType;

	/**
	 * 是否叶子节点，0否，1是
	 */
	@Column(name = "IS_LEAF")
	private Boolean isLeaf;

	/**
	 * 是否独立栏目0否，1是
	 */
	@Column(name = "ISALONE")
	private Boolean isAlone;

	/**
	 * Not stored; getIsAloneCn fills it from isAlone.
	 */
	@Transient
	private String isAloneCn;

	/**
	 * 提交是否需要查询
	 */
	@Column(name = "ISQUERY")
	private Boolean isQuery;
	
	/**
	 * Not stored; getIsQueryCn fills it from isQuery.
	 */
	@Transient
	private String isQueryCn;

	/**
	 * 是否显示
	 */
	@Column(name = "DISPLAY")
	private Boolean display;

	/**
	 * Not stored; getDisplayCn fills it from display.
	 */
	@Transient
	private String displayCn;

	/**
	 * 审核级别
	 */
	@Column(name = "CHECK_COUNT")
	private Integer checkCount;
	
	/**
	 * Not stored; getCheckCountCn builds it from checkCount.
	 */
	@Transient
	private String checkCountCn;
	
	/**
	 * 内容列表子表字段
	 */
	@OneToMany
	@LazyCollection(LazyCollectionOption.EXTRA)
	@Cascade(value = { CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "CHANNEL_ID")
	@Transient
	private Set<ChannelData> channelData = new HashSet<ChannelData>();
	

	/**
	 * Children whose PARENT_CHANNEL_ID equals this channel's id. DELETE_ORPHAN makes Hibernate
	 * delete a child row once it is removed from this set. EXTRA laziness lets size or contains
	 * run as queries without loading every child. Because the join column is not updatable, this
	 * set does not rewrite a child's parent column.
	 */
	@Cascade(value = { CascadeType.DELETE_ORPHAN })
	@OneToMany
	@LazyCollection(LazyCollectionOption.EXTRA)
	@JoinColumn(name = "PARENT_CHANNEL_ID", updatable = false)
	private Set<Channel> subChannel = new HashSet<Channel>(0);

	/**
	 * default constructor
	 */
	public Channel() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public Channel getParent() {
		return parent;
	}

	public void setParent(Channel parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChnlCode() {
		return chnlCode;
	}

	public void setChnlCode(String chnlCode) {
		this.chnlCode = chnlCode;
	}

	public String getChnlMemo() {
		return chnlMemo;
	}

	public void setChnlMemo(String chnlMemo) {
		this.chnlMemo = chnlMemo;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public User getCreateUser() {
		return createUser;
	}

	public void setCreateUser(User createUser) {
		this.createUser = createUser;
	}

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

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
	}

	public String getChnlTemplate() {
		return chnlTemplate;
	}

	public void setChnlTemplate(String chnlTemplate) {
		this.chnlTemplate = chnlTemplate;
	}

	public String getContentTemplate() {
		return contentTemplate;
	}

	public void setContentTemplate(String contentTemplate) {
		this.contentTemplate = contentTemplate;
	}

	public ChannelModel getChannelModel() {
		return channelModel;
	}

	public void setChannelModel(ChannelModel channelModel) {
		this.channelModel = channelModel;
	}

	public Boolean getFilePage() {
		return filePage;
	}

	public void setFilePage(Boolean filePage) {
		this.filePage = filePage;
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

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public Set<ChannelData> getChannelData() {
		return channelData;
	}

	public void setChannelData(Set<ChannelData> channelData) {
		this.channelData = channelData;
	}

	public Boolean getDisplay() {
		return display;
	}

	public void setDisplay(Boolean display) {
		this.display = display;
	}

	/**
	 * A null display counts the same as false, so only true gives 是. The field is overwritten on
	 * each call, so a value passed to setDisplayCn is never returned here.
	 */
	public String getDisplayCn() {
		displayCn = "";
		if (display != null && display) {
			displayCn = "是";
		} else {
			displayCn = "否";
		}
		return displayCn;
	}

	/**
	 * Same rule as getDisplayCn: only a filePage of true gives 是, and null or false give 否.
	 */
	public String getFilePageCn() {
		filePageCn = "";
		if (filePage != null && filePage) {
			filePageCn = "是";
		} else {
			filePageCn = "否";
		}
		return filePageCn;
	}

	public Integer getCheckCount() {
		return checkCount;
	}

	public void setCheckCount(Integer checkCount) {
		this.checkCount = checkCount;
	}

	/**
	 * The stored value lasts only until getFilePageCn runs, which replaces it from filePage.
	 */
	public void setFilePageCn(String filePageCn) {
		this.filePageCn = filePageCn;
	}

	/**
	 * Replaced from display the next time getDisplayCn runs.
	 */
	public void setDisplayCn(String displayCn) {
		this.displayCn = displayCn;
	}
	
	/**
	 * Turns a review level into text by indexing the nine-entry numeral table at checkCount - 1.
	 * For example, checkCount 3 reads check[2] and returns 需三级审核. A null, zero or negative level
	 * returns 不需要审核, and the table covers levels 1 to 9.
	 */
	public String getCheckCountCn() {
		String[] check = {"一","二","三","四","五","六","七","八","九"};
		checkCountCn = "不需要审核";
		if(checkCount != null && checkCount > 0){
			checkCountCn = "需"+check[checkCount - 1]+"级审核";
		}
		return checkCountCn;
	}
	
	/**
	 * As with the other *Cn setters, getCheckCountCn replaces this value on its next call.
	 */
	public void setCheckCountCn(String checkCountCn) {
		this.checkCountCn = checkCountCn;
	}

	public Set<Channel> getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(Set<Channel> subChannel) {
		this.subChannel = subChannel;
	}

	public Set<Channel> getChildren() {
		return null;
	}

	public String getSpecifiedPath() {
		return specifiedPath;
	}

	public void setSpecifiedPath(String specifiedPath) {
		this.specifiedPath = specifiedPath;
	}

	public Boolean getIsAlone() {
		return isAlone;
	}

	public void setIsAlone(Boolean isAlone) {
		this.isAlone = isAlone;
	}

	public Boolean getIsQuery() {
		return isQuery;
	}

	public void setIsQuery(Boolean isQuery) {
		this.isQuery = isQuery;
	}

	/**
	 * 是否独立栏目汉化
	 */
	public String getIsAloneCn() {
		// Null counts as not independent, so the result is 否 unless isAlone is true.
		isAloneCn = "";
		if (isAlone != null && isAlone) {
			isAloneCn = "是";
		} else {
			isAloneCn = "否";
		}
		return isAloneCn;
	}
	
	/**
	 * Same null-as-false rule, applied to isQuery.
	 */
	public String getIsQueryCn() {
		isQueryCn = "";
		if(isQuery != null && isQuery){
			isQueryCn = "是";
		}else{
			isQueryCn = "否";
		}
		return isQueryCn;
	}
}
