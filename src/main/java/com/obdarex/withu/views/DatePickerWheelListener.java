package com.obdarex.withu.views;

import android.view.View;

class DatePickerWheelListener implements DateWheelView.DateWheelListener {
    final DatePickerPopup popup;

    DatePickerWheelListener(DatePickerPopup datePickerPopup) {
        popup = datePickerPopup;
    }

    // keeps the wheel from moving past the maximum date, or before now when the past is not allowed
    public void onDateChanged(View view, long date) {
       // A date past the limit is set back to maxDate on the wheel itself.
       if (popup.maxDate > 0) {
           if (date > popup.maxDate) {
              popup.wheelView.setDate(popup.maxDate);
           }
       }
       if (!popup.pastAllowed && date < System.currentTimeMillis()) {
           popup.wheelView.setDate(System.currentTimeMillis());
       }
    }
}
