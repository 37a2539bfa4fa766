/*
 * Feedback view: it is told when a submission succeeds, and it shows errors as a Toaster.
 */
package anda.travel.passenger.module.custom.feedback;

import anda.travel.passenger.util.PagedLoader;

public interface FeedbackContract {
    interface View extends PagedLoader.Toaster {
        void onSubmitSuccess();
    }
}
