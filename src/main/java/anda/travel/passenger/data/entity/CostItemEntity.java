package anda.travel.passenger.data.entity;

import java.util.HashMap;

/**
 * One line of an order's cost as the server sends it: sort, item (its name), cost and isCounpon
 * (1 for the coupon line). CostItemsVO.createFrom reads it.
 */
public class CostItemEntity extends HashMap<String, Object> {
}
