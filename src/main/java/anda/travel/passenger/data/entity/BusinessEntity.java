/*
 * Data holder for one business of a city: its label and id, a type code, a default flag,
 * per-option int flags for the confirm panel, and the car types it offers.
 */
package anda.travel.passenger.data.entity;

import java.util.List;

/**
 * A business (ride service) open in a city, with the options its confirm panel offers (1 = offered).
 * A default business stands for a city where nothing is open.
 */
public class BusinessEntity {
    private String label;
    private String entBusiUuid;
    private int type;
    /**
     * Stored as the int that was received; only the value 1 counts as default, so 0, 2 or any
     * other number reads as not default.
     */
    private int isDefault;
    /**
     * These option flags come back as raw ints; unlike isDefault, no getter turns them into
     * booleans, so comparing with 1 is left to whoever reads the value.
     */
    private int typeTime;
    private int typeTip;
    private int typePassChange;
    private int typeService;
    private int typeRemark;
    /**
     * The car types of this business; null until set, and the list is stored and handed out by
     * reference, so edits through the getter change this object.
     */
    private List<CarTypeEntity> vehLvs;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEntBusiUuid() {
        return entBusiUuid;
    }

    public void setEntBusiUuid(String entBusiUuid) {
        this.entBusiUuid = entBusiUuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getTypeTime() {
        return typeTime;
    }

    public void setTypeTime(int typeTime) {
        this.typeTime = typeTime;
    }

    public int getTypeTip() {
        return typeTip;
    }

    public void setTypeTip(int typeTip) {
        this.typeTip = typeTip;
    }

    public int getTypePassChange() {
        return typePassChange;
    }

    public void setTypePassChange(int typePassChange) {
        this.typePassChange = typePassChange;
    }

    public int getTypeService() {
        return typeService;
    }

    public void setTypeService(int typeService) {
        this.typeService = typeService;
    }

    public int getTypeRemark() {
        return typeRemark;
    }

    public void setTypeRemark(int typeRemark) {
        this.typeRemark = typeRemark;
    }

    public List<CarTypeEntity> getVehLvs() {
        return vehLvs;
    }

    public void setVehLvs(List<CarTypeEntity> vehLvs) {
        this.vehLvs = vehLvs;
    }
}
