/*
 * Wraps one function together with an index and serves as both a consumer, through accept, and a
 * mapper, through apply. In accept, indexes 0 to 8 pass the incoming value and the function to one
 * of nine static QrReaderViewModel handlers, and any other index invokes the function on the value
 * directly. In apply, indexes 14 and 16 to 28 invoke the function and cast its result to a fixed
 * type per index, and every other index casts to QrCodeResponse2. The same index means different
 * things in the two methods: index 0 reaches a handler in accept but a QrCodeResponse2 cast in
 * apply.
 */
package app.qrreader.checkin;

import com.quaderel.app.ui.qrreader.QrReaderViewModel;
import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;
import com.quaderel.domain.user.model.EventUserDomainModel;

import java.io.InputStream;
import java.util.List;

import checkindata.CheckInState;
import coupons.CouponScanResponse;
import functions.AgendaHourClickListener;
import intrinsics.ParameterChecks;
import qrdata.QrCodeResponse2;
import quizdata.QuizState;
import rxfunctions.Consumer;
import rxfunctions.ResultMapper;
import userdata.EventUserModel;

public final class QrReaderFunctionWrapper implements Consumer, ResultMapper {

    /**
     * Chosen at construction and never changed. It selects the branch in both accept and apply.
     */
    public final int index;
    /**
     * The function that is either handed to a view model handler or invoked directly, depending on
     * the index.
     */
    public final AgendaHourClickListener function;

    public QrReaderFunctionWrapper(int index, AgendaHourClickListener function) {
        this.index = index;
        this.function = function;
    }

    @Override
    public final void accept(Object object) {
        int index = this.index;
        final AgendaHourClickListener function = this.function;
        // Indexes 0 to 8 never invoke the function here. They only pass it, with the value, to the
        // matching QrReaderViewModel handler.
        switch (index) {
            case 0:
                QrReaderViewModel.handleEventCoupon(object, function);
                return;
            case 1:
                QrReaderViewModel.handleCheckIn(object, function);
                return;
            case 2:
                QrReaderViewModel.handleScanError(object, function);
                return;
            case 3:
                QrReaderViewModel.handleCheckOut(object, function);
                return;
            case 4:
                QrReaderViewModel.handleCouponScanResult(object, function);
                return;
            case 5:
                QrReaderViewModel.handleEventTicketPrint(object, function);
                return;
            case 6:
                QrReaderViewModel.handleAgendaResult(object, function);
                return;
            case 7:
                QrReaderViewModel.handleUserResult(object, function);
                return;
            case 8:
                QrReaderViewModel.handlePrinterResult(object, function);
                return;
            case 9:
                // For index 9, checkNotNullParameter runs on the function before it is invoked,
                // and the function's return value is discarded.
                ParameterChecks.checkNotNullParameter(function, "$tmp0");
                function.invoke(object);
                return;
            // Any index other than 0 to 9, such as 14 or -1, takes this branch and behaves exactly
            // like index 9.
            default:
                ParameterChecks.checkNotNullParameter(function, "$tmp0");
                function.invoke(object);
                return;
        }
    }

    @Override
    public final Object apply(Object object) {
        // The default label sits between cases 14 and 16, but it still matches only indexes with
        // no case of their own, such as 15 or 0 to 13.
        switch (this.index) {
            case 14:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                // The cast is checked at run time. A function that returns some other type throws
                // ClassCastException here, while a null result passes any cast.
                return (QuizState) this.function.invoke(object);
            default:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                // Reached by every unlisted index, so a wrapper built with an accept index such as
                // 3 maps its result to QrCodeResponse2 when used through apply.
                return (QrCodeResponse2) this.function.invoke(object);
            case 16:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (String) this.function.invoke(object);
            case 17:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (Boolean) this.function.invoke(object);
            case 18:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (CheckInState) this.function.invoke(object);
            case 19:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                // Indexes 19, 24, 26 and 27 all cast to a raw List, so only the list type is
                // checked and the element types are not.
                return (List) this.function.invoke(object);
            case 20:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (EventUserDomainModel) this.function.invoke(object);
            case 21:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (EventUserModel) this.function.invoke(object);
            case 22:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (CheckInEventTicketDomainModel) this.function.invoke(object);
            case 23:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (CouponScanResponse) this.function.invoke(object);
            case 24:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (List) this.function.invoke(object);
            case 25:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                // Indexes 17 and 25 both cast to Boolean, in the same way.
                return (Boolean) this.function.invoke(object);
            case 26:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (List) this.function.invoke(object);
            case 27:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                return (List) this.function.invoke(object);
            case 28:
                ParameterChecks.checkNotNullParameter(this.function, "$tmp0");
                // Index 28 casts to an InputStream and returns it unchanged.
                return (InputStream) this.function.invoke(object);
        }
    }
}
