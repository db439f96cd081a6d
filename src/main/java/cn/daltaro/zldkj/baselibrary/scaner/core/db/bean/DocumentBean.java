/*
 * Describes one document row: its id, owning folder id, times, name, creator, page count and
 * preview picture path, plus a checked flag and an item type. It implements MultiItemEntity so a
 * multi-type list adapter can choose a layout from getItemType, which returns fileType. Neither
 * constructor sets fileType or the checked flag, so they start at 1 and false until changed.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 文档表
 */
public class DocumentBean implements MultiItemEntity {
    /**
     * 文档ID
     */
    private Long documentId;
    /**
     * 目录ID
     */
    private Long folderId;
    /**
     * 最后修改日期
     */
    private Long modifiedTime;
    /**
     * 创建日期
     */
    private Long createTime;
    /**
     * 文档名称
     */
    private String documentName;
    /**
     * 创建者UID
     */
    private String creatorUid;
    /**
     * 文件张数
     */
    private int fileNum;
    /**
     * 预览图
     */
    private String picPath;

    /**
     * Defaults to 1, which getItemType reports for every document until setFileType changes it.
     */
    private int fileType = 1;
    /**
     * Selection flag read through both getIschecked and isChecked and written through setChecked;
     * it is not part of the constructor or of toString.
     */
    private boolean ischecked;

    public boolean getIschecked() {
        return ischecked;
    }

    public void setChecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
    public boolean isChecked() {
        return ischecked;
    }

    /**
     * Full constructor in field order. documentId, folderId, modifiedTime and createTime are four
     * Longs in a row, so swapped arguments still compile.
     */
    public DocumentBean(Long documentId, Long folderId, Long modifiedTime, Long createTime, String documentName, String creatorUid, int fileNum, String picPath) {
        this.documentId = documentId;
        this.folderId = folderId;
        this.modifiedTime = modifiedTime;
        this.createTime = createTime;
        this.documentName = documentName;
        this.creatorUid = creatorUid;
        this.fileNum = fileNum;
        this.picPath = picPath;
    }

    @Override
    public String toString() {
        // Prints seven of the constructor's values, leaving out picPath, fileType and the checked
        // flag.
        return "DocumentBean{" +
                "documentId=" + documentId +
                ", folderId=" + folderId +
                ", modifiedTime=" + modifiedTime +
                ", createTime=" + createTime +
                ", documentName='" + documentName + '\'' +
                ", creatorUid='" + creatorUid + '\'' +
                ", fileNum=" + fileNum +
                '}';
    }

    /**
     * Time and id getters return boxed Longs, which are null on a bean made with the no-arg
     * constructor until set; unboxing one into a long would then throw NullPointerException.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    public String getCreatorUid() {
        return this.creatorUid;
    }

    public Long getDocumentId() {
        return this.documentId;
    }

    public String getDocumentName() {
        return this.documentName;
    }

    public int getFileNum() {
        return this.fileNum;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return fileType;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getFileType() {
        return this.fileType;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public DocumentBean() {
    }
}
