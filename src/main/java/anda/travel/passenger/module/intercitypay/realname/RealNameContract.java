/*
 * What the real-name presenter calls on its page: close it with a result, fill in a recognised ID
 * card, and toast a message.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.passenger.data.intercityentity.IdCardEntity;

public interface RealNameContract {
    interface RealNameView {
        void finishWithResult(boolean success);

        void fillIdCard(IdCardEntity idCard);

        void toast(String msg);
    }
}
