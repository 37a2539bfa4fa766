/*
 * Carries one intercity order's details for serialization: the outer class only wraps an
 * orderDetails instance, which holds driver, route, car and fee fields plus a list of
 * per-passenger ticket entries. All values are kept as strings, including the amounts, so any
 * arithmetic on them needs parsing by the caller. orderDetails and ticketCitys are non-static
 * inner classes, so constructing one directly in Java needs an enclosing instance, for example
 * outer.new orderDetails(). Every class in the chain implements Serializable, which serializing an
 * inner-class instance needs because it holds a reference to its enclosing object. Nothing here
 * checks or derives any value; setters store what they receive, and unset fields stay null.
 */
package anda.travel.passenger.data.intercityentity;

import java.io.Serializable;
import java.util.List;

/**
 * @packageName：anda.travel.passenger.data.intercityentity
 */
public class IcOrderDetailsEntity implements Serializable {
    /**
     * Null until set; callers reading details through getOrderDetail must handle that case.
     */
    private orderDetails orderDetail;

    public orderDetails getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(orderDetails orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Inner class, so each instance is tied to the IcOrderDetailsEntity it was created from.
     */
    public class orderDetails implements Serializable {
        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        private String driverId;

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        private String driverName;
        private String driverTel;

        public String getDriverTel() {
            return driverTel;
        }

        public void setDriverTel(String driverTel) {
            this.driverTel = driverTel;
        }

        private String goTime; //发车时间
        private String id;
        private String serviceSource;
        private String origin;
        private String destination;

        public String getGoTime() {
            return goTime;
        }

        public void setGoTime(String goTime) {
            this.goTime = goTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getServiceSource() {
            return serviceSource;
        }

        public void setServiceSource(String serviceSource) {
            this.serviceSource = serviceSource;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public List<ticketCitys> getTicketCityList() {
            return ticketCityList;
        }

        public void setTicketCityList(List<ticketCitys> ticketCityList) {
            this.ticketCityList = ticketCityList;
        }

        public String getCarIdcard() {
            return carIdcard;
        }

        public void setCarIdcard(String carIdcard) {
            this.carIdcard = carIdcard;
        }

        /**
         * The three fee fields are independent strings; nothing here computes the total from the
         * pickup and send amounts or checks that they agree.
         */
        public String getPickupAmount() {
            return pickupAmount;
        }

        public void setPickupAmount(String pickupAmount) {
            this.pickupAmount = pickupAmount;
        }

        private String carIdcard;
        private String pickupAmount;

        public String getSendAmount() {
            return sendAmount;
        }

        public void setSendAmount(String sendAmount) {
            this.sendAmount = sendAmount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        private String sendAmount;
        private String amount;//总费用
        /**
         * Per-passenger ticket entries; null until set, and the getter returns the stored list
         * itself, so changes to it are seen by every holder.
         */
        private List<ticketCitys> ticketCityList;

        /**
         * One ticket entry with a passenger name, seat number and amount, all as strings; an inner
         * class of orderDetails, so it needs an orderDetails instance to be created.
         */
        public class ticketCitys implements Serializable {
            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPassName() {
                return passName;
            }

            public void setPassName(String passName) {
                this.passName = passName;
            }

            public String getSeatNum() {
                return seatNum;
            }

            public void setSeatNum(String seatNum) {
                this.seatNum = seatNum;
            }

            private String amount;
            private String passName;
            private String seatNum;
        }
    }
}
