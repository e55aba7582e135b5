/*
 * Immutable outcome carrying a user's loaded event tickets. Equality and hash follow the list, so
 * lists with equal elements in the same order compare equal.
 */
package app.qrreader.checkin;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.quaderel.domain.admin.checkin.model.CheckInEventTicketDomainModel;

public final class UserTicketsLoaded extends CheckInResult {
    public final List<CheckInEventTicketDomainModel> tickets;

    /**
     * Only a null list is rejected; an empty list is accepted.
     */
    public UserTicketsLoaded(List list) {
        Intrinsics.checkNotNull(list, "tickets");
        this.tickets = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserTicketsLoaded)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tickets, ((UserTicketsLoaded) obj).tickets)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.tickets.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("UserTicketsLoaded(tickets=").append(this.tickets).append(')').toString();
    }
}
