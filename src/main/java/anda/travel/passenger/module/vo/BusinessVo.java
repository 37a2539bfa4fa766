/*
 * Builds the ordered list of extra-option entries (icon, label, type) for a ride request from a
 * BusinessEntity's flags. createFromList is the only factory; the getters and setters just hold
 * the three fields.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.module.home.BusinessType;

import java.util.ArrayList;

/**
 * 附加业务
 */

public class BusinessVo {
    /**
     * Drawable resource id; null for the extra-service entry, which has no icon.
     */
    private Integer image;
    private String name;
    private BusinessType type;

    /**
     * Entries are added in a fixed order: book time, car type, scheduler fee, change passenger,
     * extra service, remark. Example: typeTime 1, isReservation true, one vehicle level, typeTip 1
     * and every other flag 0 gives [BOOK_TIME, SCHEDULER_FARE].
     */
    public static ArrayList<BusinessVo> createFromList(BusinessEntity businessEntity, boolean isReservation) {
        ArrayList<BusinessVo> businessVos = new ArrayList<>();
        if (businessEntity.getTypeTime() != 2 && isReservation) {//预约用车才显示预约时间
            BusinessVo bookTime = new BusinessVo();
            bookTime.setImage(R.drawable.hujiao_icon_sjian);
            // The book-time entry's name is the current time in milliseconds as text, not a label.
            bookTime.setName(System.currentTimeMillis() + "");
            bookTime.setType(BusinessType.BOOK_TIME);
            businessVos.add(bookTime);
        }

        //判断是否开启多种车型选择
        if (businessEntity.getVehLvs()!=null && businessEntity.getVehLvs().size() >1 ) {
            // A car-type entry appears only with two or more vehicle levels; its label is the
            // first level's name.
            BusinessVo carType = new BusinessVo();
            carType.setImage(R.drawable.kuaiche);
            carType.setName(businessEntity.getVehLvs().get(0).getName());
            carType.setType(BusinessType.CAR_TYPE);
            businessVos.add(carType);
        }

        // Each remaining flag adds its entry only when equal to 1; any other value leaves it out.
        if (businessEntity.getTypeTip() == 1) {
            BusinessVo carType = new BusinessVo();
            carType.setImage(R.drawable.hujiao_icon_tiaodufei);
            carType.setName("调度费");
            carType.setType(BusinessType.SCHEDULER_FARE);
            businessVos.add(carType);
        }
        if (businessEntity.getTypePassChange() == 1) {
            BusinessVo carType = new BusinessVo();
            carType.setImage(R.drawable.hujiao_icon_renshu);
            carType.setName("换乘车人");
            carType.setType(BusinessType.CHANGE_PASSENGER);
            businessVos.add(carType);
        }
        if (businessEntity.getTypeService() == 1) {
            BusinessVo carType = new BusinessVo();
            carType.setImage(null);
            carType.setName("附加服务");
            carType.setType(BusinessType.EXTRA_SERVICE);
            businessVos.add(carType);
        }
        if (businessEntity.getTypeRemark() == 1) {
            BusinessVo carType = new BusinessVo();
            carType.setImage(R.drawable.hujiao_icon_shaohua);
            carType.setName("留言");
            carType.setType(BusinessType.REMARK);
            businessVos.add(carType);
        }
        return businessVos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BusinessType getType() {
        return type;
    }

    public void setType(BusinessType type) {
        this.type = type;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

}
