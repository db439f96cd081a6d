/*
 * Describes one folder row: id, name, sort position, times, owner id, file count and a type code
 * marking an ordinary folder, the recycle bin or the default folder. It only stores values.
 * Nothing here keeps folderFileNum in step with the files it counts or checks that folderType
 * stays in 0 to 2.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.bean;

/**
 * 目录表
 */
public class FolderBean {
    /**
     * 目录ID
     */
    private Long folderId;
    /**
     * 目录名字
     */
    private String folderName;
    /**
     * 目录排序
     */
    private int sort;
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
    private String userId;
    /**
     * 文件数量
     */
    private int folderFileNum;
    /**
     * 文件夹类型（0 文件夹，1 回收站，2 默认文件夹）
     */
    private int folderType;

    /**
     * Arguments follow field order; sort, folderFileNum and folderType are all ints, so swapping
     * two of them compiles.
     */
    public FolderBean(Long folderId, String folderName, int sort, Long modifiedTime, Long createTime, String userId, int folderFileNum, int folderType) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.sort = sort;
        this.modifiedTime = modifiedTime;
        this.createTime = createTime;
        this.userId = userId;
        this.folderFileNum = folderFileNum;
        this.folderType = folderType;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public int getFolderFileNum() {
        return this.folderFileNum;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public int getFolderType() {
        return this.folderType;
    }

    public Long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * Sort is an int here, unlike the long sort key in FileBean.
     */
    public int getSort() {
        return this.sort;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFolderFileNum(int folderFileNum) {
        this.folderFileNum = folderFileNum;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * Stores the given name as is; empty or duplicate names are not rejected here.
     */
    public void setFolderName(String name) {
        this.folderName = name;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves folderType at 0, the ordinary-folder value, and the Long fields null.
     */
    public FolderBean() {
    }
}
