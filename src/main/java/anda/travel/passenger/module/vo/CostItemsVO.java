/*
 * Holds one fare line (sort order, item name, cost text and an isCounpon flag) and carries it
 * between Android components as a Parcelable. Two factories build it from different entity types.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.entity.CostItemEntity;
import anda.travel.passenger.data.entity.CostItemsEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class CostItemsVO implements Parcelable {
    private int sort;
    private String item;
    private String cost;

    /**
     * Copies only item and cost; sort and isCounpon stay 0.
     */
    public static CostItemsVO createFrom(CostItemsEntity entity) {
        CostItemsVO costItemsVO = new CostItemsVO();
        costItemsVO.item = entity.getItem();
        costItemsVO.cost = entity.getCost();
        return costItemsVO;
    }

    public static CostItemsVO createFrom(CostItemEntity entity) {
        // Converts through a fastjson string, so properties whose names match CostItemsVO fields
        // are copied and the rest are dropped.
        return JSONObject.parseObject(JSONObject.toJSONString(entity), CostItemsVO.class);
    }

    public int getIsCounpon() {
        return isCounpon;
    }

    public void setIsCounpon(int isCounpon) {
        this.isCounpon = isCounpon;
    }

    private int isCounpon;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sort, item, cost, isCounpon must match the read order in
        // CostItemsVO(Parcel); changing one without the other mixes up the fields.
        dest.writeInt(this.sort);
        dest.writeString(this.item);
        dest.writeString(this.cost);
        dest.writeInt(this.isCounpon);
    }

    public CostItemsVO() {
    }

    protected CostItemsVO(Parcel in) {
        this.sort = in.readInt();
        this.item = in.readString();
        this.cost = in.readString();
        this.isCounpon = in.readInt();
    }

    /**
     * The Parcel framework recreates single instances and arrays through this creator.
     */
    public static final Creator<CostItemsVO> CREATOR = new Creator<CostItemsVO>() {
        @Override
        public CostItemsVO createFromParcel(Parcel source) {
            return new CostItemsVO(source);
        }

        @Override
        public CostItemsVO[] newArray(int size) {
            return new CostItemsVO[size];
        }
    };
}
