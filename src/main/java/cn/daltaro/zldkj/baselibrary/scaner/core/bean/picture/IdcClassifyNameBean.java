/*
 * Holds a type string and a name string side by side. The accessor names keep the field spelling
 * "Classsify" with three s's.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

public class IdcClassifyNameBean {
    private String classsifyType;
    private String classsifyName;

    /**
     * Takes the type first and the name second. Both are Strings, so passing them in the wrong
     * order still compiles.
     */
    public IdcClassifyNameBean(String classsifyType, String classsifyName) {
        this.classsifyType = classsifyType;
        this.classsifyName = classsifyName;
    }

    public String getClasssifyName() {
        return classsifyName;
    }

    public String getClasssifyType() {
        return classsifyType;
    }

    public void setClasssifyName(String classsifyName) {
        this.classsifyName = classsifyName;
    }

    public void setClasssifyType(String classsifyType) {
        this.classsifyType = classsifyType;
    }
}
