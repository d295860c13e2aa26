/*
 * Produces the title strip of a reservation-form verification. createView inflates
 * view_reservation_form_title and keeps its name view, and bindData writes the appointment's book
 * name into it. createView must run first. A product without an appointment detail leaves the
 * title as the layout defines it.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.AppointmentDetailVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;

public class VerificationReservationFormViewManager extends VerificationViewManager<VerificationProductVO> {
    private TextView titleView;
    private View rootView;
    private Context context;;

    public VerificationReservationFormViewManager(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflated with a null parent; the caller attaches the returned root.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_reservation_form_title, null);
        titleView = (TextView) rootView.findViewById(R.id.textview_reservation_form_name);
        return rootView;
    }

    @Override
    public void bindData(VerificationProductVO verificationProductVO) {
        AppointmentDetailVO appointmentDetailVO = verificationProductVO.getAppointmentDetailVO();
        if(appointmentDetailVO!=null){
            titleView.setText(appointmentDetailVO.getBookName());
        }
    }
}
