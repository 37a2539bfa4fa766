/*
 * Callbacks the profile presenter makes into its screen; a toast comes either as text or as a
 * string resource id.
 */
package anda.travel.passenger.module.person;

import anda.travel.passenger.data.entity.PassengerEntity;

public interface PersonContract {
    interface PersonView {
        void showProfile(PassengerEntity profile);

        void onAvatarUploaded(String url);

        void onSaveSuccess();

        void showToast(String msg);

        void showToast(int msgRes);
    }
}
