package com.obvario.cms.template.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.TreeProperty;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * 模板文件（模板、资源、引用模板目录下的文件和目录）
 * 
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "CMS_TEMPLATE_FILE")
@TreeProperty(topIcon = "folderClosed.gif", nodeIcon = "leaf.gif", title = "模板文件", text = "name")
public class TemplateFile implements GpcBaseObject, BaseTree<TemplateFile> {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键，保存时由Hibernate的uuid.hex生成
	 */
	@Id
	@Column(name = "TEMPLATE_FILE_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Parent directory, null for the root. No database foreign key ("none"): a whole tree is
	 * dropped with one bulk "delete TemplateFile where tempFileType=..." before it is imported
	 * again, and MariaDB checks a self-reference row by row, so parents could not go first.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@BatchSize(size = 15)
	@JoinColumn(name = "PARENT_ID")
	@ForeignKey(name = "none")
	private TemplateFile parent;

	/**
	 * Files and directories directly under this one, read through their PARENT_ID; a child's
	 * parent is set through setParent. EXTRA laziness lets size run as a query. This side also
	 * adds no foreign key.
	 */
	@OneToMany(mappedBy = "parent")
	@ForeignKey(name = "none")
	@LazyCollection(LazyCollectionOption.EXTRA)
	private Set<TemplateFile> children = new HashSet<TemplateFile>(0);

	/**
	 * 文件名
	 */
	@Column(name = "FILE_NAME", length = 200)
	private String name;

	/**
	 * 文件的绝对路径
	 */
	@Column(name = "FILE_PATH", length = 1000)
	private String path;

	/**
	 * 模板类型：ftltemplate、resbase、loadtemplate
	 */
	@Column(name = "TEMP_FILE_TYPE", length = 50)
	private String tempFileType;

	/**
	 * 文件图标
	 */
	@Column(name = "FILE_ICO", length = 200)
	private String fileIco;

	/**
	 * 排序
	 */
	@Column(name = "SORT_NO")
	private Integer sortNo;

	/**
	 * 是否叶子节点（文件），目录为false
	 */
	@Column(name = "IS_LEAF")
	private Boolean isLeaf;

	/**
	 * 文件大小（KB）
	 */
	@Column(name = "FILE_SIZE")
	private Long fileSize;

	/**
	 * default constructor
	 */
	public TemplateFile() {

	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public TemplateFile getParent() {
		return parent;
	}

	public void setParent(TemplateFile parent) {
		this.parent = parent;
	}

	public Set<TemplateFile> getChildren() {
		return children;
	}

	public void setChildren(Set<TemplateFile> children) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTempFileType() {
		return tempFileType;
	}

	public void setTempFileType(String tempFileType) {
		this.tempFileType = tempFileType;
	}

	public String getFileIco() {
		return fileIco;
	}

	public void setFileIco(String fileIco) {
		this.fileIco = fileIco;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
}
