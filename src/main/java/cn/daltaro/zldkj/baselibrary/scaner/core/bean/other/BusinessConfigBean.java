/*
 * Holds five ConfigBean entries (artificial, change, make, prints, save), each a remark string and
 * an int status. The outer class only stores and returns these references, and any of them stays
 * null until its setter runs.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class BusinessConfigBean {
    private ConfigBean artificial;
    private ConfigBean change;
    private ConfigBean make;
    private ConfigBean prints;
    private ConfigBean save;

    /**
     * Not static, so each instance must be created through an enclosing BusinessConfigBean, for
     * example outer.new ConfigBean(); code that builds it by reflection without an outer instance
     * cannot use the no-arg constructor.
     */
    public class ConfigBean {
        /**
         * remark and status are public, so they can be changed directly and bypass the setters.
         */
        public String remark;
        public int status;

        public ConfigBean() {
        }

        public String getRemark() {
            return this.remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public ConfigBean getPrints() {
        return this.prints;
    }

    public void setPrints(ConfigBean prints) {
        this.prints = prints;
    }

    public ConfigBean getSave() {
        return this.save;
    }

    public void setSave(ConfigBean save) {
        this.save = save;
    }

    public ConfigBean getMake() {
        return this.make;
    }

    public void setMake(ConfigBean make) {
        this.make = make;
    }

    public ConfigBean getArtificial() {
        return this.artificial;
    }

    public void setArtificial(ConfigBean artificial) {
        this.artificial = artificial;
    }

    public ConfigBean getChange() {
        return this.change;
    }

    public void setChange(ConfigBean change) {
        this.change = change;
    }
}
