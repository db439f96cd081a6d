package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

/**
 * One item of a ReloadingTypeDataBean group (api/photo/getPhotoSpecificationClothes): the clothes
 * key sent to inchPhotoProcessClothes and its name.
 */
public class ReloadingTypeBean {
    /**
     * There are no setters. Gson fills key and name directly by field name, so renaming either one
     * stops it being parsed.
     */
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
