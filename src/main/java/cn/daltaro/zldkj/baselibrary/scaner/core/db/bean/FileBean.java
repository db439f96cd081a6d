/*
 * Describes one picture row of a document. It holds ids, title and times, recognized text and its
 * translation, source and cropped image paths, crop points as a JSON string, processing flags, a
 * filter type and a sort key, plus a selection flag. It implements Serializable, so a whole
 * instance can be written out and read back, with the selection flag included since it is not
 * transient. The full constructor covers every field except isSelect, which therefore starts
 * false.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.bean;

import java.io.Serializable;

/**
 * 图片表
 */
public class FileBean implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文件ID
     */
    private Long fileId;
    /**
     * 文件类型：0 单图，1 多图
     */
    private int picType;
    /**
     * 文件标题
     */
    private String fileTitle;
    /**
     * 最后修改日期
     */
    private Long modifiedTime;
    /**
     * 创建日期
     */
    private Long createTime;
    /**
     * 文件内容
     */
    private String content;
    /**
     * ocr执行状态：1 已执行，0 未执行
     */
    private int ocrStatus;
    /**
     * 创建者UID
     */
    private String creatorUid;
    /**
     * 所属文档ID
     */
    private Long documentId;
    /**
     * 原始图片
     */
    private String srcImgPath;
    /**
     * 裁切后的图片路径
     */
    private String opImgPath;
    /**
     * 内容翻译
     */
    private String contentTranslation;

    /**
     * 裁切4点坐标json数组集合
     *
     * [{"Y":8,"X":8.0},{"Y":9,"X":99.0},{"Y":99,"X":9.0},{"Y":999,"X":99.0},{"Y":99,"X":99.0}]
     */
    private String crop4PointsJson;
    /**
     * 扫描处理状态：1 已处理，0 未处理
     */
    private int scanStatus;

    /**
     * 过滤类型
     */
    private int filter;
    /**
     * 用来标记选中，默认为false
     */
    private boolean isSelect = false;
    /**
     * 排序
     */
    private long sort;

    /**
     * Arguments follow the field order. srcImgPath, opImgPath, contentTranslation and
     * crop4PointsJson are four Strings in a row and the flags are ints, so a swapped pair compiles
     * and goes unnoticed.
     */
    public FileBean(Long fileId, int picType, String fileTitle, Long modifiedTime, Long createTime, String content, int ocrStatus, String creatorUid, Long documentId, String srcImgPath, String opImgPath, String contentTranslation, String crop4PointsJson, int scanStatus, int filter, long sort) {
        this.fileId = fileId;
        this.picType = picType;
        this.fileTitle = fileTitle;
        this.modifiedTime = modifiedTime;
        this.createTime = createTime;
        this.content = content;
        this.ocrStatus = ocrStatus;
        this.creatorUid = creatorUid;
        this.documentId = documentId;
        this.srcImgPath = srcImgPath;
        this.opImgPath = opImgPath;
        this.contentTranslation = contentTranslation;
        this.crop4PointsJson = crop4PointsJson;
        this.scanStatus = scanStatus;
        this.filter = filter;
        this.sort = sort;
    }

    /**
     * 获取过滤类型
     */
    public int getFilter() {
        // Filter is an int code with no range check; this class does not define what each value
        // means.
        return filter;
    }

    /**
     * 设置过滤类型
     */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * Sort is a long; nothing in this class keeps values unique, so beans with equal keys get no
     * defined order from this field alone.
     */
    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Includes isSelect and sort but not filter, so two beans that differ only in filter print
        // the same.
        return "FileBean{" +
                "fileId=" + fileId +
                ", picType=" + picType +
                ", fileTitle='" + fileTitle + '\'' +
                ", modifiedTime=" + modifiedTime +
                ", createTime=" + createTime +
                ", content='" + content + '\'' +
                ", ocrStatus=" + ocrStatus +
                ", creatorUid='" + creatorUid + '\'' +
                ", documentId=" + documentId +
                ", srcImgPath='" + srcImgPath + '\'' +
                ", opImgPath='" + opImgPath + '\'' +
                ", contentTranslation='" + contentTranslation + '\'' +
                ", crop4PointsJson='" + crop4PointsJson + '\'' +
                ", scanStatus=" + scanStatus +
                ", isSelect=" + isSelect +
                ", sort=" + sort +
                '}';
    }

    public String getContent() {
        return this.content;
    }

    public String getContentTranslation() {
        return this.contentTranslation;
    }

    /**
     * Ids and times are boxed Longs and may be null, for example after the no-arg constructor;
     * unboxing a null into a long throws NullPointerException.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    public String getCreatorUid() {
        return this.creatorUid;
    }

    /**
     * Returns the JSON text as stored. No parsing or check of the point count happens here, so a
     * malformed string passes through.
     */
    public String getCrop4PointsJson() {
        return this.crop4PointsJson;
    }

    public Long getDocumentId() {
        return this.documentId;
    }

    public Long getFileId() {
        return this.fileId;
    }

    public String getFileTitle() {
        return this.fileTitle;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * picType, ocrStatus and scanStatus are plain ints; values other than the documented 0 and 1
     * are stored without complaint.
     */
    public int getOcrStatus() {
        return this.ocrStatus;
    }

    public String getOpImgPath() {
        return this.opImgPath;
    }

    public int getPicType() {
        return this.picType;
    }

    public int getScanStatus() {
        return this.scanStatus;
    }

    public String getSrcImgPath() {
        return this.srcImgPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTranslation(String contentTranslation) {
        this.contentTranslation = contentTranslation;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setCrop4PointsJson(String crop4PointsJson) {
        this.crop4PointsJson = crop4PointsJson;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOcrStatus(int ocrStatus) {
        this.ocrStatus = ocrStatus;
    }

    public void setOpImgPath(String opImgPath) {
        this.opImgPath = opImgPath;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    public void setSrcImgPath(String srcImgPath) {
        this.srcImgPath = srcImgPath;
    }

    /**
     * Leaves every field at its default: null for objects and Longs, 0 for ints and the long sort,
     * and false for isSelect.
     */
    public FileBean() {
    }
}
