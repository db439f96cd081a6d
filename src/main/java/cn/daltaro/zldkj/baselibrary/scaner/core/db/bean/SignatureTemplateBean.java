/*
 * Holds one saved signature template: an id, modified and created times, the creator id and the
 * path of the signature image, with a getter and setter for each and no checks.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.bean;

/**
 * 签字模板表
 */
public class SignatureTemplateBean {
    /**
     * 自增ID
     */
    private Long signatureId;
    /**
     * 最后修改日期
     */
    private Long modifiedTime;
    /**
     * 创建日期
     */
    private Long createTime;
    /**
     * 创建者UID
     */
    private String creatorUid;
    /**
     * 签字图片
     */
    private String signaturePath;

    /**
     * Takes the id first, then the modified time before the created time. Both times are Longs, so
     * swapping them compiles.
     */
    public SignatureTemplateBean(Long signatureId, Long modifiedTime, Long createTime, String creatorUid, String signaturePath) {
        this.signatureId = signatureId;
        this.modifiedTime = modifiedTime;
        this.createTime = createTime;
        this.creatorUid = creatorUid;
        this.signaturePath = signaturePath;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getCreatorUid() {
        return this.creatorUid;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    public Long getSignatureId() {
        return this.signatureId;
    }

    /**
     * Returns the stored path string only; whether a file exists there is not checked.
     */
    public String getSignaturePath() {
        return this.signaturePath;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSignatureId(Long signatureId) {
        this.signatureId = signatureId;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    /**
     * All fields start null here, including signatureId, until a setter fills them.
     */
    public SignatureTemplateBean() {
    }
}
