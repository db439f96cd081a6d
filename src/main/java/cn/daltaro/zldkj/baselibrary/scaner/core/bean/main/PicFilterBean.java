/*
 * Holds one selectable picture entry: a file path, a name, an int type code, and a selected flag
 * that starts false. It has plain getters and setters only.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class PicFilterBean {
    public PicFilterBean() {

    }
    /**
     * The getter is isSelec() and the setter is setSelec(), so tools that follow JavaBean naming
     * see a property named selec, not isSelec.
     */
    private boolean isSelec = false;
    private String picPath;
    private int type;   //type =1 证件照  type =2背景虚化  type =3美颜  
    private String name;

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getType() {
        return type;
    }

    public boolean isSelec() {
        return isSelec;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSelec(boolean selec) {
        isSelec = selec;
    }

    public void setType(int type) {
        this.type = type;
    }

}
