package anda.travel.passenger.data.entity;

/**
 * One line of a valuation's cost before the order is placed: its name and amount.
 */
public class CostItemsEntity {
    private String item;
    private String cost;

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
}
