package anda.travel.passenger.data.entity;

import java.util.HashMap;

/**
 * An order as the server sends it: its JSON fields by name (uuid, mainStatus, subStatus, the
 * addresses, fares, driver, orderRate, ...). OrderVO.createFrom reads it into a view object.
 */
public class OrderEntity extends HashMap<String, Object> {
}
