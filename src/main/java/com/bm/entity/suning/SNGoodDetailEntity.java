/*
 * Holds the full detail of one goods item keyed by skuId: brand, category, name, model, prices,
 * scores, stock and sale data, timestamps and a list of images. Each private field is reached only
 * through a getter and setter pair that copies the value in or out with no checks or conversion.
 * Numeric fields are primitives, so a value never set reads as 0 or 0.0 rather than null, while
 * String and Object fields read as null. The nested image bean follows the same pattern for each
 * picture of the item.
 */
package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

public class SNGoodDetailEntity implements Serializable {

    private String brand;
    private String category;
    /**
     * Dates are long values here, while the image bean keeps its last_update_date as an Object, so
     * the two are read differently.
     */
    private long create_date;
    private String delete_flag;
    /**
     * The two score fields sit side by side, each with its own accessor; this class never derives
     * one from the other.
     */
    private double evaluate_score;
    private double evaluate_score_back;
    private String evaluate_score_state;
    private String image;
    private String introduction;
    private long last_update_date;
    private String model;
    private String name;
    /**
     * param is typed Object, so callers must check its runtime type before casting.
     */
    private Object param;
    /**
     * Four price-like doubles (price, sn_price, zkPrice, zk_price) are stored independently;
     * setting one never changes another, so a caller must read the exact one it needs.
     */
    private double price;
    private String productArea;
    private String saleUnit;
    /**
     * salesVolume is an int and reads as 0 when never set.
     */
    private int salesVolume;
    private String skuId;
    private double sn_price;
    private String state;
    private String stockState;
    private String upc;
    private double weight;
    private double zkPrice;
    private double zk_price;
    /**
     * imageList stays null until set, and getImageList returns the stored list itself, so changes
     * made through it affect this object.
     */
    private List<ImageListBean> imageList;

    public double getEvaluate_score() {
        return evaluate_score;
    }

    public void setEvaluate_score(double evaluate_score) {
        this.evaluate_score = evaluate_score;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public String getProductArea() {
        return productArea;
    }

    public void setProductArea(String productArea) {
        this.productArea = productArea;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(long last_update_date) {
        this.last_update_date = last_update_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getEvaluate_score_state() {
        return evaluate_score_state;
    }

    public void setEvaluate_score_state(String evaluate_score_state) {
        this.evaluate_score_state = evaluate_score_state;
    }

    /**
     * Reads only zkPrice; zk_price is a separate field with its own accessor.
     */
    public double getZkPrice() {
        return zkPrice;
    }

    public void setZkPrice(double zkPrice) {
        this.zkPrice = zkPrice;
    }

    public double getSn_price() {
        return sn_price;
    }

    public void setSn_price(double sn_price) {
        this.sn_price = sn_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getEvaluate_score_back() {
        return evaluate_score_back;
    }

    public void setEvaluate_score_back(double evaluate_score_back) {
        this.evaluate_score_back = evaluate_score_back;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Reads only zk_price, never zkPrice.
     */
    public double getZk_price() {
        return zk_price;
    }

    public void setZk_price(double zk_price) {
        this.zk_price = zk_price;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * Describes one image of the item: its path, a primary marker held as text, an id, the sku it
     * belongs to and timestamps.
     */
    public static class ImageListBean {

        private String path;
        private String is_primary;
        /**
         * order_sort, delete_flag and last_update_date are typed Object, so their runtime type
         * depends on what was stored and must be checked before casting.
         */
        private Object order_sort;
        private String id;
        private Object delete_flag;
        private String sku;
        /**
         * create_date is a primitive long and reads as 0 when never set.
         */
        private long create_date;
        private Object last_update_date;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getIs_primary() {
            return is_primary;
        }

        public void setIs_primary(String is_primary) {
            this.is_primary = is_primary;
        }

        public Object getOrder_sort() {
            return order_sort;
        }

        public void setOrder_sort(Object order_sort) {
            this.order_sort = order_sort;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getDelete_flag() {
            return delete_flag;
        }

        public void setDelete_flag(Object delete_flag) {
            this.delete_flag = delete_flag;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public Object getLast_update_date() {
            return last_update_date;
        }

        public void setLast_update_date(Object last_update_date) {
            this.last_update_date = last_update_date;
        }
    }
}
