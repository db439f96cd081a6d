/*
 * Models a two-level place tree: a top-level name with a list of CityBean, and each CityBean holds
 * its own name and a list of area strings. The lists are stored and returned as given, so a null
 * list stays null and callers must check it before iterating.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import java.util.List;

public class AddressBean {
    private List<CityBean> city;
    private String name;

    public List<CityBean> getCity() {
        return this.city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested, so it can be created without an outer AddressBean.
     */
    public static class CityBean {
        private List<String> area;
        private String name;

        public List<String> getArea() {
            return this.area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
